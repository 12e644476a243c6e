/*
 * Base for request managers. execute hands the activity, parameter map and listener to
 * executePrivate, which subclasses implement; BaseManager stores them and then calls onExecute.
 */
package com.evrelin.client.common.manager;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.IResultListener;

import java.util.Map;

/**
 * manager的父类
 */
public abstract class BaseAbstractManager {

	public void execute(BaseActivity act, Map<String, String> map_,IResultListener resultListener_){
		executePrivate(act, map_,resultListener_);
	}
	
	public abstract void onExecute();
	
	public abstract void executePrivate(BaseActivity act, Map<String, String> map_,IResultListener resultListener_);
}

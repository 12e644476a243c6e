/*
 * Posts the caller's map through ActionController with VersionManager and passes the whole
 * VersionResult, not just its success part, to SettingActivity.successDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.SettingActivity;
import com.evrelin.client.other.manager.VersionManager;

import java.util.Map;

/**
 * Asks VersionManager for the latest client version for SettingActivity. Errors get only the base
 * handling.
 */
public class VersionController {
	private SettingActivity activity;
	
	public VersionController(SettingActivity activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, VersionManager.class, map, new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			// Unlike the other controllers, there is no null check on the success part here, so
			// successDeal receives the reply as is and has to handle an empty one.
			activity.successDeal((VersionResult) result);
		}
		
	}
}

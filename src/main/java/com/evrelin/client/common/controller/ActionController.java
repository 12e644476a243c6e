package com.evrelin.client.common.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.manager.BaseManager;

import java.util.Map;

/**
 * 创建manager并执行请求
 */
public class ActionController {

	public static void postData(BaseActivity activity, Class<? extends BaseManager> managerClass, Map<String, String> map, IResultListener listener) {
		listener.onStart();
		try {
			managerClass.newInstance().execute(activity, map, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

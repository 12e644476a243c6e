/*
 * Posts the given map through SaveManager for InfoActivity. It calls successDeal on any success
 * without reading the result, and errorDeal on each failure kind after BaseResultListener's own
 * handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.manager.SaveManager;

import java.util.Map;

public class SaveController {
	private InfoActivity activity;
	
	public SaveController(InfoActivity activity) {
		this.activity = activity;
	}
	
	public void saveData(Map<String, String> map){
		ActionController.postData(activity, SaveManager.class, map, new SaveDataListener(activity));
	}
	
	private class SaveDataListener extends BaseResultListener{

		public SaveDataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			// The returned result is ignored, so successDeal gets no server data.
			activity.successDeal();
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.errorDeal();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.errorDeal();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.errorDeal();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.errorDeal();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.errorDeal();
		}
		
	}
}

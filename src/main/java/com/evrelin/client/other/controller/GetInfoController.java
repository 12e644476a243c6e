/*
 * Requests info for MainActivity through InfoManager and hands a non-null LoginResult success body
 * to successDeal. Every failure kind goes to errorDeal after the base listener's handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.InfoManager;
import com.evrelin.client.welcome.MainActivity;

import java.util.Map;

public class GetInfoController {
	private MainActivity activity;
	
	public GetInfoController(MainActivity activity) {
		this.activity = activity;
	}
	
	public void getInfo(Map<String, String> map){
		ActionController.postData(activity, InfoManager.class, map, new InfoDataListener(activity));
	}
	
	private class InfoDataListener extends BaseResultListener{

		public InfoDataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			// The InfoManager result is read as a LoginResult; a null success body calls neither
			// successDeal nor errorDeal.
			LoginResult loginResult = (LoginResult) result;
			if(loginResult.getSuccess() != null)
				activity.successDeal(loginResult.getSuccess());		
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

/*
 * Sends a login request through ActionController with LoginManager for LoginActivity and reports
 * the outcome back to that activity. getData hands the caller's parameter map to
 * ActionController.postData together with a new DataListener. A reply carrying a success payload
 * goes to successDeal. Each of the five overridden error callbacks first runs the base listener's
 * handling and then calls errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.manager.LoginManager;

import java.util.Map;

/**
 * Logs in through LoginManager for LoginActivity, by email and password or by a QQ/Weibo openid.
 */
public class LoginController {
	private LoginActivity activity;
	
	public LoginController(LoginActivity activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, LoginManager.class, map, new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			LoginResult loginResult = (LoginResult) result;
			// A reply whose success part is null is dropped silently, so neither successDeal nor
			// errorDeal is called and the activity gets no signal at all.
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

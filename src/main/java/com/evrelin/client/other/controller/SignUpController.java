/*
 * Posts the caller's sign-up map through ActionController with SignUpManager and reports back to
 * SignUpActivity. Any success calls successDeal without reading the result object. Each of the
 * five error callbacks runs the base handling first and then errorDeal, so the activity hears
 * about every outcome the listener overrides.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.SignUpActivity;
import com.evrelin.client.other.manager.SignUpManager;

import java.util.Map;

/**
 * Sends a sign-up through SignUpManager for SignUpActivity.
 */
public class SignUpController {
	private SignUpActivity activity;
	
	public SignUpController(SignUpActivity activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, SignUpManager.class, map, new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			// The reply carries no payload; any success counts as signed up.
			activity.successDeal();
		}
		
		/**
		 * The failure message in result is left to the base listener; the activity is only told
		 * that the request failed.
		 */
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

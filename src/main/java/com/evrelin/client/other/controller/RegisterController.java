/*
 * Posts registration parameters through RegisterManager for RegisterActivity. The listener casts
 * the result to RegisterResult and passes its success body to successDeal, while each failure kind
 * reaches errorDeal after the base handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.RegisterResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.RegisterActivity;
import com.evrelin.client.other.manager.RegisterManager;

import java.util.Map;

public class RegisterController {
	private RegisterActivity activity;
	
	public RegisterController(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, RegisterManager.class, map, new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			activity.errorDeal();
			RegisterResult registerResult = (RegisterResult) result;
			// A null success body stops here, and successDeal is not called.
			if(registerResult.getSuccess() != null)
				activity.successDeal(registerResult.getSuccess());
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

package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.FeedBackActivtiy;
import com.evrelin.client.other.manager.FeebBackManager;

import java.util.Map;

/**
 * Submits feedback through FeebBackManager for FeedBackActivtiy.
 */
public class FeebBackController {
	private FeedBackActivtiy activtiy;
	
	public FeebBackController(FeedBackActivtiy activtiy) {
		this.activtiy = activtiy;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postDate(activtiy, FeebBackManager.class, map, new DataListener(activtiy));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			// The toast appears only on success, but CallBack runs on every outcome, so the
			// activity's follow-up always happens.
			activtiy.showToast("提交成功！");
			activtiy.CallBack();
		}
		
		@Override
		public void onFailure(String result) {
			// Each error hook runs the base handling before CallBack.
			super.onFailure(result);
			activtiy.CallBack();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activtiy.CallBack();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activtiy.CallBack();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activtiy.CallBack();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activtiy.CallBack();
		}
		
	}
}

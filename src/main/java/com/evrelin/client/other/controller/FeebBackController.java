/*
 * Submits feedback for FeedBackActivtiy through ActionController.postData with FeebBackManager,
 * and reports back through CallBack whatever the outcome.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.FeedBackActivtiy;
import com.evrelin.client.other.manager.FeebBackManager;

import java.util.Map;

public class FeebBackController {
	private FeedBackActivtiy activity;
	
	public FeebBackController(FeedBackActivtiy activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, FeebBackManager.class, map, new DataListener(activity));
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
			// Only success shows the 提交成功！ toast; the result itself is not read.
			activity.showToast("提交成功！");
			activity.CallBack();
		}
		
		@Override
		public void onFailure(String result) {
			// Every failure path also calls CallBack after the base handling, so the activity gets
			// CallBack once per finished request, success or not.
			super.onFailure(result);
			activity.CallBack();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.CallBack();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.CallBack();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.CallBack();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.CallBack();
		}
		
	}
}

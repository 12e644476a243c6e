/*
 * Runs the content detail screen's requests against ContentDetailsActivity: loading the content,
 * marking it collected and asking whether it already is. Each public method hands the caller's
 * map, a manager class and a new listener to ActionController.postData, and the listener then
 * calls back into the activity. Collecting and the collect check go through the same
 * Collect_Manager and IsCollect_Manager as the activity detail flow. Loading uses
 * ContentDetailsManager but still reads an AcDetailsResult. Each failure path calls super first,
 * then one activity handler per request.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.AcDetailsResult;
import com.evrelin.base.vo.IsCollectResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.manager.Collect_Manager;
import com.evrelin.client.other.manager.ContentDetailsManager;
import com.evrelin.client.other.manager.IsCollect_Manager;

import java.util.Map;

public class ContentDetailsController {
	private ContentDetailsActivity activity;
	
	public ContentDetailsController(ContentDetailsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 获取数据
	 * @param map
	 */
	public void getData(Map<String, String> map){
		ActionController.postData(activity, ContentDetailsManager.class, map, new DataListener(activity));
	}
	
	/**
	 * 收藏数据
	 * @param map
	 */
	public void collectData(Map<String, String> map){
		ActionController.postData(activity, Collect_Manager.class, map, new CollectListener(activity));
	}
	
	/**
	 * 判断是否收藏过
	 * */
	public void isCollect(Map<String, String> map){
		ActionController.postData(activity, IsCollect_Manager.class, map, new IsCollectListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			AcDetailsResult acDetailsResult = (AcDetailsResult) result;
			// A success whose body is null calls neither initScreen nor errorDeal, so the screen
			// stays in its current state.
			if(acDetailsResult.getSuccess() != null)
				activity.initScreen(acDetailsResult.getSuccess());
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
	
	private class CollectListener extends BaseResultListener{

		public CollectListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			// The success is not inspected further; any result fires collectSuccess.
			activity.collectSuccess();
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			// All five failure kinds end in CollectError after the base handling, so the activity
			// cannot tell them apart here.
			activity.CollectError();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.CollectError();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.CollectError();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.CollectError();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.CollectError();
		}
		
	}
	
	/**
	 * 是否收藏监听器
	 */
	private class IsCollectListener extends BaseResultListener{

		public IsCollectListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			IsCollectResult collectResult = (IsCollectResult) result;
			// The success value is forwarded unchanged; its meaning is left to isCollectSuccess.
			activity.isCollectSuccess(collectResult.getSuccess());
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.isCollectError();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.isCollectError();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.isCollectError();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.isCollectError();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.isCollectError();
		}
		
	}
}

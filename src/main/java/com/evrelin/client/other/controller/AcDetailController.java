/*
 * Sends the three network requests of the activity detail screen and routes each outcome back to
 * AcDetailsActivity. getData, collectData and isCollect each pass the caller's parameter map, a
 * manager class and a fresh listener to ActionController.postData. The listeners cast the result
 * to the expected type and call the matching activity method. Every error callback first lets
 * BaseResultListener do its own handling, then calls one activity method per request: errorDeal,
 * CollectError or isCollectError. The requests are independent, and this class imposes no order
 * among them.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.AcDetailsResult;
import com.evrelin.base.vo.IsCollectResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.manager.AcDetailManager;
import com.evrelin.client.other.manager.Collect_Manager;
import com.evrelin.client.other.manager.IsCollect_Manager;

import java.util.Map;

public class AcDetailController {
	private  AcDetailsActivity activity;
	public AcDetailController(AcDetailsActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 获取数据
	 * @param map
	 */
	public void getData(Map<String, String> map){
		// The parameter map goes to postData unchanged; this class adds no keys.
		ActionController.postData(activity, AcDetailManager.class, map, new DataListener(activity));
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
	
	/**
	 * 访问监听器
	 */
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			// The cast assumes AcDetailManager yields an AcDetailsResult, and getSuccess() is
			// passed on as it is, null included.
			AcDetailsResult  detailsResult = (AcDetailsResult) result;
			activity.initScreen(detailsResult.getSuccess());
		}
		
		@Override
		public void onFailure(String result) {
			// super runs first, so the base listener's handling comes before errorDeal.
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
	
	/**
	 * 搜藏监听器
	 */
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
			// The result body is not read; any success counts as collected.
			activity.collectSuccess();
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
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
			// IsCollect_Manager's result is read as an IsCollectResult, and its success value goes
			// to the activity unchanged.
			IsCollectResult collectResult = (IsCollectResult) result;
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

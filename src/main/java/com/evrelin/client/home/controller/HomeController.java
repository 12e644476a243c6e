/*
 * Fetches home screen data for a HomeFragment through ActionController, with no request
 * parameters. It uses HomeManager for type 0 and HomeManager_NET for any other type. One
 * DataListener, made on the first getData call, serves every later request. On success it hands
 * the result's success body to updateScreen, and each error callback ends in errorDeal.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.manager.HomeManager;
import com.evrelin.client.home.manager.HomeManager_NET;

public class HomeController {

	private HomeFragment fragment;
	
	private DataListener listener;
	
	public HomeController(HomeFragment fragment)
	{
		this.fragment = fragment;
	}
	

	public void getData(int type)
	{
		// Made lazily, so it captures the activity the fragment has at the time of the first call.
		if(listener == null)
			listener =  new DataListener((BaseActivity)fragment.getActivity());
		
		if(type == 0)
			ActionController.postData((BaseActivity)fragment.getActivity(),HomeManager.class,null,listener);
		else
			ActionController.postData((BaseActivity)fragment.getActivity(),HomeManager_NET.class,null,listener);
	}

	private class DataListener extends BaseResultListener
	{

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			HomeResult homeResult = (HomeResult) result;
			// The result of getSuccess is passed on without a null check.
			fragment.updateScreen(homeResult.getSuccess());
		}

		@Override
		public void onFailure(String result) {
			// Unlike the other error callbacks, this one skips the base class handler and only
			// calls errorDeal.
			fragment.errorDeal();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.errorDeal();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.errorDeal();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment. errorDeal();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment. errorDeal();
		}
	}
}

/*
 * Requests a shop with the caller's map through ActionController and ShopManager; a reply with a
 * non-null success part goes to ShopActivity.initScreen.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.ShopResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ShopActivity;
import com.evrelin.client.other.manager.ShopManager;

import java.util.Map;

/**
 * Loads one shop through ShopManager for ShopActivity. Errors get only the base handling.
 */
public class ShopController {
	private ShopActivity activity;
	
	public ShopController(ShopActivity activity) {
		this.activity = activity;
	}
	
	public void getData(Map<String, String> map){
		ActionController.postData(activity, ShopManager.class, map, new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			ShopResult shopResult = (ShopResult) result;
			// A null success part is ignored. No error callback is overridden here, so the
			// activity gets no errorDeal-style notice on failure.
			if(shopResult.getSuccess() != null)
				activity.initScreen(shopResult.getSuccess());
		}
		
	}
}

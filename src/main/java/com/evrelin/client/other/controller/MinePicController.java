/*
 * Requests the "me" picture through ActionController with MinePicManager and passes a non-null
 * success payload to the fragment's initMinePic.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.manager.MinePicManager;

/**
 * Loads the "me" page picture through MinePicManager for UserFragment. No request parameters are
 * sent; errors get only the base handling.
 */
public class MinePicController {
	private UserFragment fragment;
	
	public MinePicController(UserFragment fragment) {
		this.fragment = fragment;
	}
	
	public void getData(){
		// The host activity is read from the fragment at call time, not stored, and is cast to
		// BaseActivity both for the request and for the listener. It must therefore be a
		// BaseActivity, or the cast throws ClassCastException.
		ActionController.postData((BaseActivity) fragment.getActivity(), MinePicManager.class, null,
				new DataListener((BaseActivity) fragment.getActivity()));
	}
	
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			MinePicResult picResult = (MinePicResult) result;
			if(picResult.getSuccess() != null)
				fragment.initMinePic(picResult.getSuccess());
		}
		
	}
}

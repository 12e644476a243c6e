/*
 * Sends RecommendFragment's page requests through ActionController and routes each reply back to
 * the fragment by request type. getData records the type and then posts with a fresh DataListener
 * that copies it at construction. A success goes to initScreen, loadScreen or refreshScreen. Every
 * failure callback keeps the base handling and then calls errorDeal.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.RecommendResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.manager.RecommendManager;
import com.evrelin.client.home.manager.RecommendManager_NET;

import java.util.Map;

/**
 * Loads topic pages for RecommendFragment. type 0 initialises, 1 appends, 2 refreshes.
 */
public class RecommendController {

	private RecommendFragment fragment;

	/**
	 * Type of the latest request, read once by each DataListener when it is created.
	 */
	private int type = 0;

	public RecommendController(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		this.type = type;
		// Type 0 goes through RecommendManager, any other type through RecommendManager_NET.
		if (type == 0) {
			// The activity is cast to BaseActivity, so the fragment must be attached to one when
			// this runs.
			ActionController.postData((BaseActivity) fragment.getActivity(),
					RecommendManager.class, map, new DataListener(
							(BaseActivity) fragment.getActivity()));
		} else {
			ActionController.postData((BaseActivity) fragment.getActivity(),
					RecommendManager_NET.class, map,
					new DataListener((BaseActivity) fragment.getActivity()));
		}
	}

	private class DataListener extends BaseResultListener {
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = RecommendController.this.type;
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			RecommendResult data = (RecommendResult) result;
			// A reply without a success payload, or with a type outside 0 to 2, calls no fragment
			// method, not even errorDeal.
			if (data.getSuccess() != null) {
				switch (type) {
				case 0:
					fragment.initScreen(data.getSuccess());
					break;
				case 1:
					fragment.loadMoreScreen(data.getSuccess());
					break;
				case 2:
					fragment.refreshScreen(data.getSuccess());
					break;
				}
			}
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			fragment.errorDeal();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.errorDeal();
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
			fragment.errorDeal();
		}
	}
}

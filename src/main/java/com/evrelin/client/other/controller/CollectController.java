/*
 * Posts CollectActivity's server requests through ActionController and routes each reply by
 * request type. getData records the type and builds a fresh DataListener that copies it. On
 * success, the whole CollectResult, not just its list, goes to initScreen, loadScreen or
 * refreshScreen, because the activity also reads its total. Each failure callback runs the base
 * handling and then errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.manager.CollectManager;
import com.evrelin.client.other.manager.CollectManager_NET;

import java.util.Map;

/**
 * Loads the logged-in user's collections for CollectActivity. type 0 initialises, 1 appends, 2 refreshes.
 */
public class CollectController {

	private CollectActivity activity;

	/**
	 * Type of the latest getData call, read by each DataListener once at creation.
	 */
	private int type = 0;

	public CollectController(CollectActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map, int type) {
		this.type = type;
		// Type 0 reads the cache first through CollectManager, any other type CollectManager_NET.
		if (type == 0)
			ActionController.postData(activity, CollectManager.class, map, new DataListener(activity));
		else
			ActionController.postData(activity, CollectManager_NET.class, map, new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = CollectController.this.type;

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			CollectResult data = (CollectResult) result;
			// Only the success list is checked for null; with a null list, or a type outside 0 to
			// 2, no activity method runs, errorDeal included.
			if (data.getSuccess() != null) {
				switch (type) {
				case 0:
					activity.initScreen(data);
					break;
				case 1:
					activity.loadScreen(data);
					break;
				case 2:
					activity.refreshScreen(data);
					break;
				}
			}
		}

		@Override
		public void onFailure(String result) {
			// Base handling first, then errorDeal to hide the progress bar and end the pull.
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

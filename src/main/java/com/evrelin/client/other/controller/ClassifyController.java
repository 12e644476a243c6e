/*
 * Posts ClassifyActivity's list requests through ActionController and hands each reply to the
 * matching activity method. getData stores the request type and builds a new DataListener, which
 * copies that type at construction. A successful ClassifyResult then goes to initScreen,
 * loadScreen or refreshScreen, and each failure callback runs the base handling before errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.classify.ClassifyResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.manager.ClassifyManager;
import com.evrelin.client.other.manager.ClassifyManager_NET;

import java.util.Map;

/**
 * Loads one category's activities for ClassifyActivity. type 0 initialises, 1 appends, 2 refreshes.
 */
public class ClassifyController {

	private ClassifyActivity activity;

	/**
	 * Type of the most recent getData call, copied into each DataListener as it is created.
	 */
	private int type = 0;

	public ClassifyController(ClassifyActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map, int type) {
		this.type = type;
		// Type 0 reads the cache first through ClassifyManager, any other type ClassifyManager_NET.
		if (type == 0)
			ActionController.postData(activity, ClassifyManager.class, map, new DataListener(activity));
		else
			ActionController.postData(activity, ClassifyManager_NET.class, map, new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = ClassifyController.this.type;

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			ClassifyResult data = (ClassifyResult) result;
			// A null success payload, or a type other than 0, 1 or 2, reaches no activity method,
			// so even errorDeal is not called.
			if (data.getSuccess() != null) {
				switch (type) {
				case 0:
					activity.initScreen(data.getSuccess());
					break;
				case 1:
					activity.loadScreen(data.getSuccess());
					break;
				case 2:
					activity.refreshScreen(data.getSuccess());
					break;
				}
			}
		}

		@Override
		public void onFailure(String result) {
			// The base handling runs first; errorDeal then hides the progress bar and stops the
			// pull animation.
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

/*
 * Loads the message list for MessageActivity through ActionController and hands a non-null success
 * payload to initScreen. getData builds a new DataListener on every call, so each reply that has a
 * payload calls initScreen again. Each of the five error callbacks runs the base handling first
 * and then errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MessageResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.manager.MessageManager;
import com.evrelin.client.other.manager.MessageManager_NET;

import java.util.Map;

/**
 * Loads the messages for MessageActivity: type 0 the cached list first, then the fresh one; any
 * other type only the fresh one (pull down).
 */
public class MessageController {

	private MessageActivity activity;

	public MessageController(MessageActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map, int type) {
		// Only exactly 0 selects MessageManager; 1, -1 or any other value goes to
		// MessageManager_NET.
		if (type == 0)
			ActionController.postData(activity, MessageManager.class, map, new DataListener(activity));
		else
			ActionController.postData(activity, MessageManager_NET.class, map, new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			MessageResult data = (MessageResult) result;
			// A null success part is ignored without calling errorDeal, so the activity's screen
			// is left as it was.
			if (data.getSuccess() != null) {
				activity.initScreen(data.getSuccess());
			}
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
}

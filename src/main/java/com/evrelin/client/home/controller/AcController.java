package com.evrelin.client.home.controller;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.manager.AcManager;
import com.evrelin.client.home.manager.AcManager_NET;

import java.util.Map;

/**
 * Loads activity pages for AcFragment. type picks the fragment callback: 0 initialises, 1 appends,
 * 2 refreshes.
 */
public class AcController {

	private AcFragment fragment;

	private int type = 0;

	public AcController(AcFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		this.type = type;
		// Type 0 goes through AcManager, any other type through AcManager_NET.
		if (type == 0) {
			ActionController.postData((BaseActivity) fragment.getActivity(),
					AcManager.class, map, new DataListener(
							(BaseActivity) fragment.getActivity()));
		} else {
			ActionController.postData((BaseActivity) fragment.getActivity(),
					AcManager_NET.class, map,
					new DataListener((BaseActivity) fragment.getActivity()));
		}
	}

	private class DataListener extends BaseResultListener {
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = AcController.this.type;
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			AcResult data = (AcResult) result;
			if (data.getSuccess() != null) {
				// type is the one this request was made with, also when a later getData has gone
				// out. A null success body or an unknown type updates nothing.
				switch (type) {
				case 0:
					fragment.initScreen(data.getSuccess());
					break;
				case 1:
					fragment.LoadMoreScreen(data.getSuccess());
					break;
				case 2:
					fragment.refreshScreen(data.getSuccess());
					break;
				}
			}
		}

		@Override
		public void onFailure(String result) {
			// Every error path calls closeRefresh; otherwise the pull-to-refresh spinner and the
			// progress bar stay visible.
			super.onFailure(result);
			fragment.closeRefresh();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.closeRefresh();

		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.closeRefresh();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.closeRefresh();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.closeRefresh();
		}
	}
}

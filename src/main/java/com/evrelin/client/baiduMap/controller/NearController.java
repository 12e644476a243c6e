package com.evrelin.client.baiduMap.controller;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.baiduMap.manager.NearManager;
import com.evrelin.client.home.fragment.NearFragment;

import java.util.Map;

/**
 * 附近 : loads the activities around a location fix through NearManager for NearFragment. Every
 * outcome ends in callBack, which re-enables the location button.
 */
public class NearController {

	private NearFragment fragment;

	public NearController(NearFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map) {
		ActionController.postData((BaseActivity) fragment.getActivity(),
				NearManager.class, map, new DataListener(
						(BaseActivity) fragment.getActivity()));
	}

	private class DataListener extends BaseResultListener {
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			NearResult data = (NearResult) result;
			if (data.getSuccess() != null) {
				fragment.initScreen(data.getSuccess());
			}
			fragment.callBack();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			fragment.callBack();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.callBack();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.callBack();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.callBack();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.callBack();
		}
	}
}

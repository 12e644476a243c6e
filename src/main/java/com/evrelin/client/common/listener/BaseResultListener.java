/*
 * Gives a default IResultListener that ignores start and success and turns every error callback
 * into a toast on the activity passed to the constructor.
 */
package com.evrelin.client.common.listener;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.IResultListener;

public class BaseResultListener implements IResultListener{
        
	private BaseActivity baseActivity;
	public  BaseResultListener(BaseActivity baseActivity){
		this.baseActivity = baseActivity;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(Object object) {
		
	}

	@Override
	public void onFailure(String error) {
		
		baseActivity.showToast(error);
	}

	@Override
	public void onServerError(String error) {
		
		baseActivity.showToast(error);
	}

	@Override
	public void onNetError() {
		
		// Through BaseManager, message 400 also covers empty replies and result codes 2 or 3, not
		// only weak connectivity.
		baseActivity.showToast("网络不给力");
	}

	@Override
	public void onUrlError() {
		
		baseActivity.showToast("访问地址url错误");
	}

	@Override
	public void onConnectionError() {
		baseActivity.showToast("您的网络不佳，请重试");
	}
}

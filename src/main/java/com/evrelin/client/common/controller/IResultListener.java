package com.evrelin.client.common.controller;

/**
 * manager回调结果的监听
 */
public interface IResultListener {

	void onStart();

	void onSuccess(Object object);

	void onFailure(String error);

	void onServerError(String error);

	void onNetError();

	void onUrlError();

	void onConnectionError();
}

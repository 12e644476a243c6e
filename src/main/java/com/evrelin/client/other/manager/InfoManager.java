/*
 * Fetches user info from the web first and falls back to a locally stored copy only when the web
 * call returns null.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 用户资料，网络不可用时读取本地缓存
 * 
 * 
 */
public class InfoManager extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/login.php";
			LoginResult result = null;

			@Override
			public void run() {
				try {
					result = (LoginResult) getResultWeb(url, LoginResult.class);
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							// The JSON is stored under the url plus map's "uid", the key the
							// fallback below reads.
							setResultLocal(url + map.get("uid"), UtilGsonTransform.toJson(result));
						} else {
							sendDataFailure(result);
						}
					} else {
						// This is reached only for a null web result; a non-zero code goes to
						// failure and never consults the local copy.
						result = (LoginResult) getResultLocal(url + map.get("uid"), LoginResult.class);
						if (null != result && null != result.getSuccess()) {
							sendDataSuccess(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

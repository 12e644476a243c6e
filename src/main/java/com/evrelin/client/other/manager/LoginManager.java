/*
 * Runs the login request through getResultWeb on a worker thread; code 0 goes to sendDataSuccess
 * and other codes to sendDataFailure, with nothing stored locally.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 登录
 * 
 * 
 */
public class LoginManager extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/login.php";
			LoginResult result = null;

			@Override
			public void run() {
				try {
					result = (LoginResult) getResultWeb(url, LoginResult.class);
					// A null LoginResult sends no callback.
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
						} else {
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

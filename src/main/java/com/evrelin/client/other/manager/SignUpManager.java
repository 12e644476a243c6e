/*
 * Submits a sign-up via getResultWeb on a background thread and routes the SignUpResult by code: 0
 * to sendDataSuccess, other values to sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.SignUpResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 玩客/下午茶报名
 * 
 * 
 */
public class SignUpManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/regarticle.php";
			SignUpResult signUpResult = null;

			@Override
			public void run() {
				try {
					signUpResult = (SignUpResult) getResultWeb(url, SignUpResult.class);
					// Null results send no callback, and exceptions are only printed.
					if (null != signUpResult) {
						if (signUpResult.getCode() == 0) {
							sendDataSuccess(signUpResult);
						} else {
							sendDataFailure(signUpResult);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

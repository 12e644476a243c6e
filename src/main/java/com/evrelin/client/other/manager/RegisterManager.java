/*
 * Sends the registration request via getResultWeb on a background thread and reports
 * RegisterResult code 0 as success and any other code as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.RegisterResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 用户注册
 * 
 * 
 */
public class RegisterManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/register.php";
			RegisterResult result = null;

			@Override
			public void run() {
				try {
					result = (RegisterResult) getResultWeb(url, RegisterResult.class);
					// No callback fires for a null result.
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

/*
 * Fetches the user's posted pictures from the web on a new thread, reporting code 0 as success and
 * other codes as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 查看我的晒图
 *
 */
public class MinePicManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/mypic.php";
			MinePicResult result = null;

			@Override
			public void run() {
				// There is no try block here, so an exception from this call ends the thread
				// uncaught.
				result = (MinePicResult) getResultWeb(url, MinePicResult.class);
				if (null != result) {
					if (result.getCode() == 0) {
						sendDataSuccess(result);
					} else {
						sendDataFailure(result);
					}

				}
			}
		}.start();
	}
}

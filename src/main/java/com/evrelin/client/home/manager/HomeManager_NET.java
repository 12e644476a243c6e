/*
 * Fetches home page data from the web only and waits one second before delivering it. Code 0 sends
 * success and refreshes the cache entry that HomeManager reads for the same URL, and other codes
 * send failure. A null result or any exception, an interrupted sleep included, sends nothing.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 联网获取首页信息Manager
 * 
 * 
 */
public class HomeManager_NET extends BaseManager {

	@Override
	public void onExecute() {

		new Thread() {
			HomeResult result = null;
			String url = "http://e.content.example/app/index.php";

			@Override
			public void run() {

				try {
					result = (HomeResult) getResultWeb(url, HomeResult.class);
					Thread.sleep(1000);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							setResultLocal(url,
									UtilGsonTransform.toJson(result));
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

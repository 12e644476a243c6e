/*
 * Fetches the favourites list straight from the web on a worker thread, sending code 0 results as
 * success and others as failure, with no local storage.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 收藏列表
 *
 */
public class CollectManager_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/collectlist.php";
			CollectResult result = null;

			@Override
			public void run() {
				try {
					result = (CollectResult) getResultWeb(url, CollectResult.class);
					// A null result sends no callback.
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

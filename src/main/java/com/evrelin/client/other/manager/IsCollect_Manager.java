/*
 * Asks the web whether an item is in favourites, on a new thread, and reports IsCollectResult code
 * 0 as success and any other code as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.IsCollectResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 判断是否被收藏
 *
 */
public class IsCollect_Manager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			IsCollectResult result = null;
			String url = "http://e.app.example/app/collectcheck.php";

			@Override
			public void run() {
				try {

					result = (IsCollectResult) getResultWeb(url, IsCollectResult.class);
					// A null result triggers neither callback.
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

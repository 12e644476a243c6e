/*
 * Fetches the topic recommendation list from the web only on a background thread, with no cache
 * read or write: code 0 sends success, other codes failure, and a null result or exception sends
 * nothing.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.RecommendResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 专题推荐Manager
 * 
 * 
 */
public class RecommendManager_NET extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {

			String url = "http://e.content.example/app/positionlist.php";
			RecommendResult result = null;

			@Override
			public void run() {
				try {
					result = (RecommendResult) getResultWeb(url,
							RecommendResult.class);
					if (result != null) {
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

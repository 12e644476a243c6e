/*
 * Loads the topic recommendation list on a background thread, cache first, then web. The cached
 * copy is delivered only if its success field is set. The web result is delivered and written back
 * to the cache when its code is 0, and sent as a failure otherwise.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.RecommendResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 专题推荐Manager
 * 
 * 
 */
public class RecommendManager extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {

			String url = "http://e.content.example/app/positionlist.php";
			RecommendResult result = null;

			@Override
			public void run() {
				try {
					result = (RecommendResult) getResultLocal(url,
							RecommendResult.class);
					// A cached result is the last stored success, so listeners may get stale data
					// before the fresh one arrives.
					if (result != null) {
						if (result.getSuccess() != null) {
							sendDataSuccess(result);
						}
					}
					result = (RecommendResult) getResultWeb(url,
							RecommendResult.class);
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

/*
 * Loads article details on a background thread, answering first from a locally stored copy and
 * then from the web.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.AcDetailsResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 玩客/下午茶详情
 * 
 * 
 */
public class AcDetailManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/articleinfo.php";
			AcDetailsResult result = null;

			@Override
			public void run() {
				try {
					// The key is the url with map's "id" appended; a stored result with a non-null
					// getSuccess is sent at once, so listeners may get success twice.
					result = (AcDetailsResult) getResultLocal(url + map.get("id"), AcDetailsResult.class);
					if (null != result && null != result.getSuccess()) {
						sendDataSuccess(result);
					}
					// This runs even after a local hit, and only code 0 rewrites the stored JSON.
					result = (AcDetailsResult) getResultWeb(url, AcDetailsResult.class);
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							setResultLocal(url + map.get("id"), UtilGsonTransform.toJson(result));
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

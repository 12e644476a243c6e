/*
 * Loads the search keyword list on a worker thread, sending a locally stored copy first and then
 * the web result, which replaces that copy as JSON when its code is 0.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.SearchKeyResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 搜索的关键字
 * 
 * 
 */
public class SearchKeyManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/searchlist.php";
			SearchKeyResult result = null;

			@Override
			public void run() {
				try {
					// The key is the bare url, so a single stored list serves every keyword
					// request.
					result = (SearchKeyResult) getResultLocal(url, SearchKeyResult.class);
					if (null != result && null != result.getSuccess()) {
						sendDataSuccess(result);
					}
					result = (SearchKeyResult) getResultWeb(url, SearchKeyResult.class);
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							setResultLocal(url, UtilGsonTransform.toJson(result));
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

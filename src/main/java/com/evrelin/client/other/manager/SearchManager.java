/*
 * Runs a search through getResultWeb on a background thread and reports the AcResult by code: 0 to
 * sendDataSuccess, anything else to sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 搜索
 * 
 * 
 */
public class SearchManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/searchinfo.php";
			AcResult result = null;

			@Override
			public void run() {
				try {
					result = (AcResult) getResultWeb(url, AcResult.class);
					// Null results and exceptions both end silently.
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
						} else {
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
}

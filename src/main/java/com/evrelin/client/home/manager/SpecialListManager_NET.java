/*
 * Fetches a topic's list from the web only on a background thread, leaving the cache untouched:
 * code 0 sends success, other codes send failure, and a null result or exception sends nothing.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 专题列表Manager
 * 
 */
public class SpecialListManager_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.content.example/app/positioninfo.php";
			SpecialListResult result = null;

			@Override
			public void run() {

				try {

					result = (SpecialListResult) getResultWeb(url,
							SpecialListResult.class);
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

/*
 * Fetches the article list from the web on a background thread and never reads or writes the local
 * cache: code 0 sends success, other codes send failure, and a null result sends nothing.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.manager.BaseManager;

public class AcManager_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {

			String url = "http://e.content.example/app/articlelist.php";
			AcResult result = null;

			@Override
			public void run() {

				result = (AcResult) getResultWeb(url, AcResult.class);
				if (result != null) {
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

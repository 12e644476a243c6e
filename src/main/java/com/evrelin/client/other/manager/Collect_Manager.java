/*
 * Sends the add-to-favourites request through getResultWeb on a new thread and reports the
 * Collect_Result: code 0 as success, anything else as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.classify.Collect_Result;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 增加收藏
 * 
 * 
 */
public class Collect_Manager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			Collect_Result result = null;
			String url = "http://e.app.example/app/collectinfo.php";

			@Override
			public void run() {
				try {

					result = (Collect_Result) getResultWeb(url, Collect_Result.class);
					// A null result produces no callback, so callers hear nothing in that case.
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

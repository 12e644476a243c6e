/*
 * Calls getResultWeb for the feedback endpoint on a background thread and routes the
 * feebbackResult by its code: 0 to sendDataSuccess, else sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.feebbackResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 意见反馈
 * 
 * 
 */
public class FeebBackManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/feedback.php";
			feebbackResult result = null;

			@Override
			public void run() {
				try {
					result = (feebbackResult) getResultWeb(url, feebbackResult.class);
					// A null result gives no callback; exceptions are printed and dropped.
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

/*
 * Checks the latest client version on a worker thread, sending the copy stored under the bare url
 * first and then the web result, which replaces it on code 0.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 客户端最新版本
 * 
 * 
 */
public class VersionManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/check.php";
			VersionResult result = null;

			@Override
			public void run() {
				try {
					result = (VersionResult) getResultLocal(url, VersionResult.class);
					// Unlike the other managers here that read a stored copy, this one sends any
					// non-null stored result without a getSuccess check.
					if (null != result) {
						sendDataSuccess(result);
					}
					result = (VersionResult) getResultWeb(url, VersionResult.class);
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

/*
 * Loads the article list on a background thread. A cached copy for the URL is delivered first if
 * its success field is set. The web result is then delivered and cached when its code is 0, or
 * reported as a failure otherwise. A listener can get two successes, cached then fresh, and a null
 * web result sends nothing.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 文章列表Manager
 */
public class AcManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {

			String url = "http://e.content.example/app/articlelist.php";
			AcResult result = null;

			@Override
			public void run() {
				result = (AcResult) getResultLocal(url, AcResult.class);
				if (result != null) {
					if (result.getSuccess() != null) {
						sendDataSuccess(result);
					}
				}
				
				result = (AcResult) getResultWeb(url, AcResult.class);
				if (result != null) {
					if (result.getCode() == 0) {
						sendDataSuccess(result);
						setResultLocal(url, UtilGsonTransform.toJson(result));
					} else {
						sendDataFailure(result);
					}
				}
			}
		}.start();
	}
}

/*
 * Loads the category list on a new thread, sending a locally stored copy before the web result and
 * saving the web JSON on code 0.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.classify.ClassifyResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 分类列表
 * 
 * 
 */
public class ClassifyManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/catelist.php";
			ClassifyResult result = null;

			@Override
			public void run() {
				try {
					// Copies are keyed by the url plus map's "id", so id 3 keys as the url ending
					// in 3.
					result = (ClassifyResult) getResultLocal(url + map.get("id"), ClassifyResult.class);
					if (null != result && null != result.getSuccess()) {
						sendDataSuccess(result);
					}
					result = (ClassifyResult) getResultWeb(url, ClassifyResult.class);
					// A null web result sends nothing and leaves the stored copy unchanged.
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

/*
 * Loads a topic's list on a background thread. A cached copy is delivered first when its success
 * field is set. The web result is then delivered and cached on code 0, or sent as a failure
 * otherwise. Exceptions are printed and end the load silently.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 专题列表Manager
 * 
 * 
 */
public class SpecialListManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.content.example/app/positioninfo.php";
			SpecialListResult result = null;

			@Override
			public void run() {

				try {

					// 本地缓存按专题id区分
					result = (SpecialListResult) getResultLocal(url+map.get("id"),
							SpecialListResult.class);
					if (result != null) {
						if (result.getSuccess() != null) {
							sendDataSuccess(result);
						}
					}

					result = (SpecialListResult) getResultWeb(url,
							SpecialListResult.class);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							// The cache key appends the id entry of the inherited map to the URL,
							// so id 12 gives the key positioninfo.php12 and each topic keeps its
							// own copy; the web call itself is given the bare URL.
							setResultLocal(url+map.get("id"),
									UtilGsonTransform.toJson(result));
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

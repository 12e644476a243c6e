/*
 * Loads the favourites list on a new thread, sending any locally stored copy first and then the
 * web result, whose JSON replaces that copy on code 0.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 收藏
 * 
 * 
 */
public class CollectManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/collectlist.php";
			CollectResult result = null;

			@Override
			public void run() {
				try {
					// The key is the bare url when map's "uid" is empty, otherwise the url with
					// the uid appended, so each user keeps a separate copy.
					if (StrUtil.isEmpty(map.get("uid"))) {
						result = (CollectResult) getResultLocal(url, CollectResult.class);
					} else {
						result = (CollectResult) getResultLocal(url + map.get("uid"), CollectResult.class);
					}
					if (null != result && null != result.getSuccess()) {
						sendDataSuccess(result);
					}
					result = (CollectResult) getResultWeb(url, CollectResult.class);
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							// This uses the same uid test as the read, so writes land where the
							// next read looks.
							if (StrUtil.isEmpty(map.get("uid"))) {
								setResultLocal(url, UtilGsonTransform.toJson(result));
							} else {
								setResultLocal(url + map.get("uid"), UtilGsonTransform.toJson(result));
							}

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

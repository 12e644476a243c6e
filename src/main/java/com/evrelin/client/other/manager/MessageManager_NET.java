/*
 * Fetches the message list from the web only, on a worker thread, but still writes code 0 results
 * as JSON under the bare url, the key MessageManager reads.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MessageResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 消息中心
 * 
 * 
 */
public class MessageManager_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/message.php";
			MessageResult result = null;

			@Override
			public void run() {
				try {
					result = (MessageResult) getResultWeb(url, MessageResult.class);
					// Null results send nothing, and exceptions are swallowed without a trace.
					if (null != result) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							setResultLocal(url, UtilGsonTransform.toJson(result));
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

/*
 * Loads goods details on a new thread, first from a copy stored under the url plus map's "id",
 * then from the web.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.ShopResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 商品详情
 * 
 * 
 */
public class ShopManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/goodsinfo.php";
			ShopResult result = null;

			@Override
			public void run() {
				try {
					// A stored copy counts only if getSuccess is non-null; it is sent before the
					// web call, so success may fire twice.
					result = (ShopResult) getResultLocal(url + map.get("id"), ShopResult.class);
					if (null != result && null != result.getSuccess()) {
						sendDataSuccess(result);
					}
					result = (ShopResult) getResultWeb(url, ShopResult.class);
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

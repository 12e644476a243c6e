/*
 * Loads home page data on a background thread. Any cached copy whose success field is set is
 * delivered first. The web result is then delivered and cached when its code is 0, or reported as
 * a failure otherwise. An exception is printed and ends the load with no further callback.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/**
 * 获取首页信息Manager
 */
public class HomeManager extends BaseManager {

	@Override
	public void onExecute() {

		new Thread() {
			HomeResult result = null;
			String url = "http://e.content.example/app/index.php";

			@Override
			public void run() {

				try {
					result=(HomeResult) getResultLocal(url, HomeResult.class);
					if (result != null) {
						if (result.getSuccess() != null) {
							sendDataSuccess(result);
						}
					}
					result = (HomeResult) getResultWeb(url, HomeResult.class);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result);
							setResultLocal(url,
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

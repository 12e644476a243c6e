/*
 * Calls the save endpoint through getResultWeb on a new thread, passing the SaveResult to
 * sendDataSuccess on code 0 and to sendDataFailure otherwise.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.SaveResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 保存
 * 
 * 
 */
public class SaveManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url = "http://e.app.example/app/save.php";
			SaveResult result = null;

			@Override
			public void run() {
				try {
					result = (SaveResult) getResultWeb(url, SaveResult.class);
					// A null result is ignored.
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

/*
 * Fetches nearby activities on a new background thread and reports the parsed NearResult through
 * the BaseManager callbacks, with code 0 as success and any other code as failure.
 */
package com.evrelin.client.baiduMap.manager;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.common.manager.BaseManager;

/**
 * 附近 : 活动接口
 */
public class NearManager extends BaseManager{
	
	@Override
	public void onExecute() {
		new Thread(){
			String url = "http://e.nearby.example/app/near.php";
			NearResult result = null;
			@Override
			public void run() {
				result = (NearResult) getResultWeb(url, NearResult.class);
				// A null result sends neither callback.
				if(result != null){
					if(result.getCode() == 0){
						sendDataSuccess(result);
					}else{
						sendDataFailure(result);
					}
				}
			};
		}.start();
	}

}

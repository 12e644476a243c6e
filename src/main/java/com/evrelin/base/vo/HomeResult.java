package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 首页结果
 */
public class HomeResult extends CBaseResult {

	private HomeData success;

	public HomeData getSuccess() {
		return success;
	}
}

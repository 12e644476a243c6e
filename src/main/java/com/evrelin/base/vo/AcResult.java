package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 文章列表结果
 */
public class AcResult extends CBaseResult {

	private AcData success;

	public AcData getSuccess() {
		return success;
	}
}

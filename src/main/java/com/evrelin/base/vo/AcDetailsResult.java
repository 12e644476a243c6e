package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 活动/文章详情结果
 */
public class AcDetailsResult extends CBaseResult {

	private AcDetailsVO success;

	public AcDetailsVO getSuccess() {
		return success;
	}
}

package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 专题详情结果
 */
public class SpecialListResult extends CBaseResult {

	private SpecialListVO success;

	public SpecialListVO getSuccess() {
		return success;
	}
}

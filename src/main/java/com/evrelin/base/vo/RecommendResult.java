package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 专题列表结果
 */
public class RecommendResult extends CBaseResult {

	private RecommendVO success;

	public RecommendVO getSuccess() {
		return success;
	}
}

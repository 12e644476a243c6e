package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 附近活动结果
 */
public class NearResult extends CBaseResult {

	private NearVO success;

	public NearVO getSuccess() {
		return success;
	}
}

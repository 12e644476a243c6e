package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 版本检查结果
 */
public class VersionResult extends CBaseResult {

	private VersionVO success;

	public VersionVO getSuccess() {
		return success;
	}
}

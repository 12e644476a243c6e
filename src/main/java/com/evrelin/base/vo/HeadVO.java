package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 头像上传结果，success为头像地址
 */
public class HeadVO extends CBaseResult {

	private String success;

	public String getSuccess() {
		return success;
	}
}

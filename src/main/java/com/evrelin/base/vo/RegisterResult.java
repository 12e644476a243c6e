package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 注册结果
 */
public class RegisterResult extends CBaseResult {

	private RegisterVO success;

	public RegisterVO getSuccess() {
		return success;
	}
}

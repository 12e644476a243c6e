package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 登录/用户信息结果
 */
public class LoginResult extends CBaseResult {

	private LoginVO success;

	public LoginVO getSuccess() {
		return success;
	}
}

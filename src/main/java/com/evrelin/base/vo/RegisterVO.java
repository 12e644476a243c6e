package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 注册的用户
 */
public class RegisterVO implements Serializable {

	private String uid;
	private String email;

	public String getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}
}

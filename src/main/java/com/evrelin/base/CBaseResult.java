package com.evrelin.base;

import java.io.Serializable;

/**
 * 接口返回结果的父类，code为0表示成功，否则error为错误信息
 */
public class CBaseResult implements Serializable {

	private int code;
	private String error;

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}
}

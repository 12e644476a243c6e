package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 最新版本，update为1表示有更新
 */
public class VersionVO implements Serializable {

	private int update;
	private String version;

	public int getUpdate() {
		return update;
	}

	public String getVersion() {
		return version;
	}
}

package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 首页广告，type 0文章 1活动 2专题
 */
public class AdBean implements Serializable {

	private String id;
	private String url;
	private int type;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}
}

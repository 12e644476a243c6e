package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 内容块的图片
 */
public class ImageVO implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}
}

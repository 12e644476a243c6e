package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 我的页面图片
 */
public class MinePicVO implements Serializable {

	private String image;
	private String description;

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}
}

package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 专题
 */
public class RcBean implements Serializable {

	private String id;
	private String title;
	private String description;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}
}

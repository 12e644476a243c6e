package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 详情的内容块
 */
public class AcContentVO implements Serializable {

	private String title;
	private String description;
	private List<ImageVO> urls;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List<ImageVO> getUrls() {
		return urls;
	}
}

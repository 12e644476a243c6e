package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class SearchKeyVO implements Serializable {

	private String search_name;

	public String getSearch_name() {
		return search_name;
	}
}

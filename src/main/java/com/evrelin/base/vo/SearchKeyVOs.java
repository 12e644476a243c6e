package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索词列表
 */
public class SearchKeyVOs implements Serializable {

	private List<SearchKeyVO> search;

	public List<SearchKeyVO> getSearch() {
		return search;
	}
}

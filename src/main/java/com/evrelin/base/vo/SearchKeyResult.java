package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 热门搜索词结果
 */
public class SearchKeyResult extends CBaseResult {

	private SearchKeyVOs success;

	public SearchKeyVOs getSuccess() {
		return success;
	}
}

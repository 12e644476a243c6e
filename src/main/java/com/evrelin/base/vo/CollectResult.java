package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.util.List;

/**
 * 收藏列表结果，total为收藏总数
 */
public class CollectResult extends CBaseResult {

	private int total;
	private List<CollectAcVO> success;

	public int getTotal() {
		return total;
	}

	public List<CollectAcVO> getSuccess() {
		return success;
	}
}

package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 商铺详情结果
 */
public class ShopResult extends CBaseResult {

	private ShopVO success;

	public ShopVO getSuccess() {
		return success;
	}
}

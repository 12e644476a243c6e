package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.IsCollectVO;

/**
 * 是否收藏结果
 */
public class IsCollectResult extends CBaseResult {

	private IsCollectVO success;

	public IsCollectVO getSuccess() {
		return success;
	}
}

package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 我的页面图片结果
 */
public class MinePicResult extends CBaseResult {

	private MinePicVO success;

	public MinePicVO getSuccess() {
		return success;
	}
}

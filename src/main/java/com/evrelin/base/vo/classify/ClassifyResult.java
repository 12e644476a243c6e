package com.evrelin.base.vo.classify;

import com.evrelin.base.CBaseResult;
import com.evrelin.base.vo.AcData;

/**
 * 分类列表结果
 */
public class ClassifyResult extends CBaseResult {

	private AcData success;

	public AcData getSuccess() {
		return success;
	}
}

package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 意见反馈结果
 */
public class feebbackResult extends CBaseResult {
}

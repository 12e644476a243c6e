package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 保存用户资料结果
 */
public class SaveResult extends CBaseResult {
}

package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

/**
 * 报名结果
 */
public class SignUpResult extends CBaseResult {
}

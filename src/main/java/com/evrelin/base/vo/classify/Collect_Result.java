package com.evrelin.base.vo.classify;

import com.evrelin.base.CBaseResult;

/**
 * 增加/取消收藏结果
 */
public class Collect_Result extends CBaseResult {
}

package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 专题列表（分页）
 */
public class RecommendVO implements Serializable {

	private int total;
	private List<RcBean> rcData;

	public int getTotal() {
		return total;
	}

	public List<RcBean> getRcData() {
		return rcData;
	}
}

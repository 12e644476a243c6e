package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表（分页）
 */
public class AcData implements Serializable {

	private int total;
	private List<AcBean> acData;

	public int getTotal() {
		return total;
	}

	public List<AcBean> getAcData() {
		return acData;
	}
}

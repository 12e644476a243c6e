package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的活动
 */
public class NearVO implements Serializable {

	private List<AcBean> acData;

	public List<AcBean> getAcData() {
		return acData;
	}
}

package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据：广告、活动、专题
 */
public class HomeData implements Serializable {

	private List<AdBean> adData;
	private List<AcBean> acData;
	private List<RcBean> rcData;

	public List<AdBean> getAdData() {
		return adData;
	}

	public List<AcBean> getAcData() {
		return acData;
	}

	public List<RcBean> getRcData() {
		return rcData;
	}
}

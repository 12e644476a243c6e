package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺详情
 */
public class ShopVO implements Serializable {

	private String name;
	private String tel;
	private String address;
	private String description;
	private String lat;
	private String lng;
	private String[] urls;
	private List<AcBean> acData;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String[] getUrls() {
		return urls;
	}

	public List<AcBean> getAcData() {
		return acData;
	}
}

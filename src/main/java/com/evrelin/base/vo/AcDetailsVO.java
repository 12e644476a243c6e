package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 活动/文章详情
 */
public class AcDetailsVO implements Serializable {

	private String id;
	private String title;
	private String address;
	private String image;
	private String shareUrl;
	private String shareDesc;
	private long new_start_date;
	private long new_end_date;
	private String timedesc;
	private String lat;
	private String lng;
	private String price;
	private String pricedesc;
	private int fav;
	private String tel;
	private String shop_id;
	private String shop_name;
	private String reminder;
	private String[] urls;
	private List<AcContentVO> content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public long getNew_start_date() {
		return new_start_date;
	}

	public long getNew_end_date() {
		return new_end_date;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getPrice() {
		return price;
	}

	public String getPricedesc() {
		return pricedesc;
	}

	public int getFav() {
		return fav;
	}

	public String getTel() {
		return tel;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getReminder() {
		return reminder;
	}

	public String[] getUrls() {
		return urls;
	}

	public List<AcContentVO> getContent() {
		return content;
	}
}

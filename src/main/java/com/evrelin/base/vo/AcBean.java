package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 活动/文章列表项
 */
public class AcBean implements Serializable {

	private String id;
	private String title;
	private String address;
	private String price;
	private String type;
	private String startTime;
	private String endTime;
	private String timedesc;
	private String lat;
	private String lng;
	private String image;
	private double distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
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

	public String getImage() {
		return image;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}

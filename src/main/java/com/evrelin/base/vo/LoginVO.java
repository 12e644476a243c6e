package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 用户信息
 */
public class LoginVO implements Serializable {

	private String uid;
	private String email;
	private String name;
	private String sex;
	private String day;
	private String bbday;
	private String bbsex;
	private String user_img;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getBbday() {
		return bbday;
	}

	public void setBbday(String bbday) {
		this.bbday = bbday;
	}

	public String getBbsex() {
		return bbsex;
	}

	public void setBbsex(String bbsex) {
		this.bbsex = bbsex;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}

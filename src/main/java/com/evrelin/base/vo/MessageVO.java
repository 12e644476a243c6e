package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 系统消息，time为秒
 */
public class MessageVO implements Serializable {

	private String title;
	private String content;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}

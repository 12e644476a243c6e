package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.util.List;

/**
 * 系统消息结果
 */
public class MessageResult extends CBaseResult {

	private List<MessageVO> success;

	public List<MessageVO> getSuccess() {
		return success;
	}
}

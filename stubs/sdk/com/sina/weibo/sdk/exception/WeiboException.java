// Stand-in for Sina Weibo's SDK exception (no Weibo sign-in service here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}

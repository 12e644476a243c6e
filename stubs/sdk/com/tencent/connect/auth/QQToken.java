// Stand-in for Tencent's QQ token (no QQ sign-in service here).
package com.tencent.connect.auth;

public class QQToken {

	String accessToken;
	String expiresIn;
	String openId;
}

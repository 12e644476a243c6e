// Stand-in for Tencent's QQ authorization (no QQ sign-in service here): keeps the token it is given.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private QQToken mToken = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.accessToken = accessToken;
		mToken.expiresIn = expiresIn;
	}

	public void setOpenId(Context context, String openId) {
		mToken.openId = openId;
	}

	public QQToken getQQToken() {
		return mToken;
	}
}

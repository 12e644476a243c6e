// Stand-in for the Sina Weibo SDK sample's login button (no Weibo sign-in service here): its click authorizes through the SsoHandler stand-in.
package com.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class LoginButton extends Button {

	private WeiboAuthListener mListener;
	private SsoHandler mSsoHandler;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
		mListener = listener;
	}

	public void Click(View v) {
		mSsoHandler = new SsoHandler((Activity) getContext(), null);
		mSsoHandler.authorize(mListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}

// Stand-in for the Sina Weibo SDK sample's token keeper (no Weibo sign-in service here): keeps the token in SharedPreferences.
package com.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	private static final String NAME = "sina_access_token";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		preferences(context).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = preferences(context);
		return new Oauth2AccessToken(sp.getString("token", null), sp.getLong("expiresTime", 0));
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}
}

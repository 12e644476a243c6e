/*
 * Reads and writes string and boolean values in the app's private preferences file named by NAME.
 * getInstance creates a new wrapper on each call, so nothing is kept between callers.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具
 */
public class UtilSPutil {

	private static final String NAME = "kumi";
	private SharedPreferences sp;

	private UtilSPutil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static UtilSPutil getInstance(Context context) {
		return new UtilSPutil(context);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes synchronously and returns only after the value is saved.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}

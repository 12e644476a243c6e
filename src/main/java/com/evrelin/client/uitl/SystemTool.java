/*
 * Wraps small platform calls: showing the soft keyboard for a view and reading this app's version
 * code and name from the package manager.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemTool {

	//弹出软键盘
	public static void showSoftInput(Context context, View view) {
		// The view is focused first, so the keyboard is shown for this view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	//版本号
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// 0 means the package info could not be read.
			return 0;
		}
	}

	//版本名
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}

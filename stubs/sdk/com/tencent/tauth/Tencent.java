// Stand-in for Tencent's QQ SDK entry (no QQ service here): login and joining a group answer that the service is not available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Tencent {

	private static final String NOT_AVAILABLE = "QQ服务在此不可用";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		answerNotAvailable(listener);
	}

	/** 回答稍后在主线程到达，像真实的登录一样 */
	public static void answerNotAvailable(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(NOT_AVAILABLE));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) {
	}

	public boolean joinQQGroup(Activity activity, String groupKey) {
		Toast.makeText(activity, NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
		return false;
	}
}

// Stand-in for Tencent's push manager (no push service here): a push's click result is read from the opening intent.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

	/** Intent extra that carries a push's custom content, a JSON string */
	public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String customContent = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
		return customContent == null ? null : new XGPushClickedResult(customContent);
	}

	/** 没有推送服务，无需记录界面停止 */
	public static void onActivityStoped(Activity activity) {
	}
}

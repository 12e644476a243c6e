// Stand-in for Tencent's push click result (no push service here).
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private String mCustomContent;

	XGPushClickedResult(String customContent) {
		mCustomContent = customContent;
	}

	public String getCustomContent() {
		return mCustomContent;
	}
}

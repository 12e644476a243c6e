/*
 * Behaves exactly like ShareDialog, since it only forwards the activity to that constructor.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;

/**
 * 设置页推荐本应用的分享弹窗
 */
public class SetShareDialog extends ShareDialog {

	public SetShareDialog(Activity activity) {
		super(activity);
	}
}

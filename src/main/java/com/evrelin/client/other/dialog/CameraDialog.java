/*
 * The caller's single listener gets all three clicks and must tell them apart by view id; the
 * dialog never dismisses itself, so the listener has to.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.kumi.R;

/**
 * 头像来源：拍照、相册、取消，点击交给listener处理
 */
public class CameraDialog extends Dialog {

	public CameraDialog(Activity activity, View.OnClickListener listener) {
		super(activity, R.style.AcDialog);
		setContentView(R.layout.dialog_camera);
		findViewById(R.id.dialog_camera_taking_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_select_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_cancle).setOnClickListener(listener);
	}
}

/*
 * Both buttons share the caller's listener, which tells them apart by view id; nothing here
 * dismisses the dialog, so the listener has to.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.kumi.R;

/**
 * 清除缓存确认框，确定(btn_ok)和取消(btn_cancle)交给listener处理
 */
public class ClearDialog extends Dialog {

	public ClearDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.AcDialog);
		setContentView(R.layout.clear_dialog);
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		findViewById(R.id.btn_cancle).setOnClickListener(listener);
	}
}

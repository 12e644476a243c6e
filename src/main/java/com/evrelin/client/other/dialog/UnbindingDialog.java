/*
 * Asks for confirmation and calls the callback only on OK; any click dismisses the dialog.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.kumi.R;

/**
 * 解除新浪微博绑定的确认框
 */
public class UnbindingDialog extends Dialog implements View.OnClickListener {

	private UnbindingCallBack callBack;

	public UnbindingDialog(Activity activity) {
		super(activity, R.style.AcDialog);
		setContentView(R.layout.dialog_unbinding);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
	}

	public void setCallBack(UnbindingCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_btn) {
			// setCallBack must have been called before OK is pressed, since there is no null
			// check.
			callBack.callback();
		}
		dismiss();
	}

	public interface UnbindingCallBack {
		public void callback();
	}
}

/*
 * Lets the user pick one of two values on a NumberPicker limited to indices 0 and 1, which display
 * the entries of SEX. setCallBackListener must be called before OK is pressed, since onClick calls
 * the listener without a null check.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.example.kumi.R;

/**
 * 选择性别，确定后把"男"或"女"交给listener
 */
public class SexDialog extends Dialog implements View.OnClickListener {

	private static final String[] SEX = { "男", "女" };
	private NumberPicker wv_sex;
	private DataCallBackListener listener;

	public SexDialog(Activity activity) {
		super(activity, R.style.AcDialog);
		setContentView(R.layout.dialog_sex);
		wv_sex = (NumberPicker) findViewById(R.id.wv_sex);
		wv_sex.setMinValue(0);
		wv_sex.setMaxValue(SEX.length - 1);
		wv_sex.setDisplayedValues(SEX);
		findViewById(R.id.rl_yes).setOnClickListener(this);
		findViewById(R.id.rl_no).setOnClickListener(this);
	}

	/**
	 * 停在当前显示的性别上，"未填写"时停在男
	 */
	public void setMark_str(String mark_str) {
		// Any value other than exactly SEX[1], null included, selects index 0.
		wv_sex.setValue(SEX[1].equals(mark_str) ? 1 : 0);
	}

	public void setCallBackListener(DataCallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_yes) {
			// getValue is a valid index into SEX because the picker's range is 0 to SEX.length -
			// 1.
			listener.getData(SEX[wv_sex.getValue()]);
		}
		dismiss();
	}

	public interface DataCallBackListener {
		public void getData(String data);
	}
}

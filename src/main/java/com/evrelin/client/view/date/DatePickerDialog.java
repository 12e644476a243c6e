/*
 * Shows a DatePicker with an OK button beneath it, built in code and limited to 1 January of
 * minYear through 31 December of maxYear. A chosen date goes to OnDateSetListener; if the dialog
 * closes without one, CloseCallback runs instead. onCreateView reads the range and the single-tap
 * flag, so setYearRange and setCloseOnSingleTapDay must be called before the view is built. The
 * dateSet flag is how onDismiss tells a choice apart from a plain close.
 */
package com.evrelin.client.view.date;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 选择日期的对话框：确定(或单击日期即关闭时点一个日期)回调OnDateSetListener，没选日期就关闭时回调CloseCallback
 */
public class DatePickerDialog extends DialogFragment {

	public interface OnDateSetListener {
		/** month从0开始 */
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
	}

	public interface CloseCallback {
		public void callback();
	}

	private OnDateSetListener listener;
	private CloseCallback closeCallback;
	private int year, month, day;
	/**
	 * Default range is 1900 to 2100, both ends included; onCreateView reads it when it sets the
	 * picker's limits.
	 */
	private int minYear = 1900, maxYear = 2100;
	private boolean closeOnSingleTapDay = true;
	/** 本次打开后是否已选定日期 */
	private boolean dateSet;

	/** vibrate: 这个对话框选日期时不振动 */
	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
			boolean vibrate, CloseCallback closeCallback) {
		// The start date is kept in fields, and the picker's month is 0-based, so month 0 is
		// January.
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.closeCallback = closeCallback;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	/** 为true时点一个日期就选定并关闭，否则要点确定 */
	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
		this.closeOnSingleTapDay = closeOnSingleTapDay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared each time the view is built, so a dialog shown again starts as not chosen.
		dateSet = false;
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker picker = new DatePicker(getActivity());
		// Only year, month and day are set below, so the limits keep the current time of day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(minYear, Calendar.JANUARY, 1);
		picker.setMinDate(calendar.getTimeInMillis());
		calendar.set(maxYear, Calendar.DECEMBER, 31);
		picker.setMaxDate(calendar.getTimeInMillis());
		// The listener fires on every date change, so in single-tap mode the first tap on a day
		// commits it and closes the dialog.
		picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				if (closeOnSingleTapDay) {
					setDate(view);
				}
			}
		});
		Button ok = new Button(getActivity());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button commits the picker's current date in both modes.
				setDate(picker);
			}
		});
		layout.addView(picker);
		layout.addView(ok);
		return layout;
	}

	private void setDate(DatePicker picker) {
		// Set before dismiss, so the onDismiss that dismiss leads to sees a choice and skips
		// closeCallback.
		dateSet = true;
		year = picker.getYear();
		month = picker.getMonth();
		day = picker.getDayOfMonth();
		dismiss();
		// The listener gets the values just stored, with month still 0-based.
		listener.onDateSet(this, year, month, day);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Any close without setDate, such as the back key, reaches closeCallback.
		if (!dateSet) {
			closeCallback.callback();
		}
	}
}

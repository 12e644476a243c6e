/*
 * Behaves exactly like ProgressBar; only the two-argument layout constructor is provided.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 页面加载数据时显示的转圈进度条，加载完由页面隐藏
 */
public class LProgressBar extends ProgressBar {

	public LProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

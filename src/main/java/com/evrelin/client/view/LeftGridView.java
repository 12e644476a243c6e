/*
 * Behaves exactly like GridView and offers only the constructor used when inflating from layout.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 搜索热词的网格
 */
public class LeftGridView extends GridView {

	public LeftGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Remembers where a touch went down and, on each move, asks the filter whether the scroll view may
 * take a drag in that direction. When the filter says no, the event is not intercepted and stays
 * with the child. Otherwise ScrollView's own logic decides.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 里面还有可滚动子视图的ScrollView：竖直拖动由OnTouchFilter决定是自己接手还是留给子视图
 */
public class ContentScrollView extends ScrollView {

	public interface OnTouchFilter {
		/** 手指向下拖动时，返回true由ContentScrollView接手 */
		public boolean downMove(ContentScrollView sv);

		/** 手指向上拖动时，返回true由ContentScrollView接手 */
		public boolean upMove(ContentScrollView sv);
	}

	private OnTouchFilter filter;
	private float downY;

	public ContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchFilter(OnTouchFilter filter) {
		this.filter = filter;
	}

	/** 是否已滚到底 */
	public boolean isBottom() {
		return !canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && filter != null) {
			float dy = ev.getY() - downY;
			// A move with dy of 0, or any move with no filter set, falls through to ScrollView.
			if ((dy > 0 && !filter.downMove(this)) || (dy < 0 && !filter.upMove(this))) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

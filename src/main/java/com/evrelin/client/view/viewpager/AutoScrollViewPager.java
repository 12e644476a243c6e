/*
 * A ViewPager that moves one page forward every interval milliseconds by posting scrollTask to its
 * own message queue; the task reposts itself, so the cycle runs until it is removed.
 * startAutoScroll and stopAutoScroll set isAutoScroll and add or remove the pending task. With
 * stopScrollWhenTouch on, dispatchTouchEvent pauses on finger down and resumes on up or cancel,
 * and isStopByTouch makes sure only a pause caused by touch is resumed.
 */
package com.evrelin.client.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每隔interval毫秒自动翻到下一页的ViewPager，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean isAutoScroll = false;
	private boolean stopScrollWhenTouch = false;
	/** 是否因按下而暂停了自动滚动 */
	private boolean isStopByTouch = false;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or a single page nothing moves, but the task still reposts, so an
			// adapter set later starts moving.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// With 3 pages and the current item at 2, next is 3, which is not below 3, so it
				// wraps to 0.
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first leaves only one pending task after repeated starts; two queued tasks
		// would turn two pages per interval.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		removeCallbacks(scrollTask);
	}

	/**
	 * A new interval takes effect from the next post; a task already queued keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** 为true时手指按住期间暂停自动滚动，松开后继续 */
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getAction();
			// Pauses only while auto scroll is on, so lifting the finger never restarts a pager
			// the caller stopped.
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		// The event is always passed on, so manual swipes keep working during a pause.
		return super.dispatchTouchEvent(ev);
	}
}

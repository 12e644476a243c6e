package com.evrelin.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.evrelin.client.common.view.listview.PullToRefreshBase;

import java.time.Duration;

/** A finger on the pull-to-refresh lists, and what a tap opened, for the jobs' tests. */
public abstract class JobsTestBase extends BackendTestBase {

	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
	}

	protected static void pullDown(View v) {
		idle(5);
		drag(v, 100, 400);
	}

	/** Scrolls the list to its end, then pulls it up. */
	protected static void pullUp(PullToRefreshBase<? extends AbsListView> v) {
		idle(5);
		v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(v, 400, 100);
	}

	protected static int rows(PullToRefreshBase<? extends AbsListView> v) {
		return v.getRefreshableView().getAdapter().getCount();
	}

	/** Checks that the last activity that from started is expected, with the given id extra. */
	protected static Intent opened(Activity from, Class<?> expected, String id) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
		return intent;
	}
}

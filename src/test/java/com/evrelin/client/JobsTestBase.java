package com.evrelin.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evrelin.client.common.view.listview.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A finger on the pull-to-refresh lists, and what a tap opened, for the jobs' tests. */
public abstract class JobsTestBase extends BackendTestBase {

	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	public static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Scrolls the list to its start, then pulls it down. */
	protected static void pullDown(PullToRefreshBase<? extends AbsListView> v) {
		pull(v, 0, 100, 400);
	}

	/** Scrolls the list to its end, then pulls it up. */
	protected static void pullUp(PullToRefreshBase<? extends AbsListView> v) {
		pull(v, v.getRefreshableView().getCount() - 1, 400, 100);
	}

	private static void pull(PullToRefreshBase<? extends AbsListView> v, int row, float from, float to) {
		idle(5);
		v.getRefreshableView().setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		drag(v, from, to);
	}

	protected static int rows(PullToRefreshBase<? extends AbsListView> v) {
		return v.getRefreshableView().getAdapter().getCount();
	}

	/** The views with this id under root that are on screen, in the order of the tree. */
	protected static List<View> shown(View root, int id) {
		List<View> out = new ArrayList<View>();
		if (root.getId() == id && root.isShown()) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The intent of the activity that from started last, which must be the expected one. */
	protected static Intent opened(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}

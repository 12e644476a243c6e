/*
 * Tests three custom widgets on a bare Activity under RobolectricTestRunner. It checks the
 * pull-to-refresh list's listener calls in each mode, SwitchingView3D's turn against its minimum
 * count, and AnimTranslateScale's end callback. Drags come from the static JobsTestBase.drag
 * without extending that class, and the main looper is idled by hand after each change. JUnit
 * builds a new instance for each test, so the activity and the two counters start fresh.
 */
package com.evrelin.client.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.client.JobsTestBase;
import com.evrelin.client.common.anim.AnimTranslateScale;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * Counts of the pull-from-start and pull-from-end calls made by the listener set in the first
	 * test.
	 */
	private int down, up;

	/**
	 * Five seconds of looper time let any refresh or scroll settle. Selecting row 49, the last of
	 * the 50, then puts the list at its end for an upward drag.
	 */
	private void toEnd(PullToRefreshListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		list.getRefreshableView().setSelection(49);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullFiresTheListenerOfEachAllowedEndOnce() {
		PullToRefreshListView list = new PullToRefreshListView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(list);
		List<String> rows = new ArrayList<String>();
		// Fifty rows make the list taller than the screen, so its start and its end can be pulled
		// separately.
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		shadowOf(Looper.getMainLooper()).idle();
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				down++;
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				up++;
			}
		});

		list.setMode(Mode.PULL_FROM_START);
		// A drag from 100 to 400 pulls down from the start; the second drag comes while the first
		// refresh is still running.
		JobsTestBase.drag(list, 100, 400);
		JobsTestBase.drag(list, 100, 400);
		assertEquals("a pull while refreshing fires nothing", 1, down);
		// Ending the refresh lets later pulls fire. In PULL_FROM_START, the upward drag at the end
		// must still fire nothing.
		list.onRefreshComplete();
		toEnd(list);
		JobsTestBase.drag(list, 400, 100);
		assertEquals(0, up);

		// BOTH allows the end too, so the same upward drag now fires the end listener once.
		list.setMode(Mode.BOTH);
		toEnd(list);
		JobsTestBase.drag(list, 400, 100);
		assertEquals(1, up);
		list.onRefreshComplete();

		// DISABLED allows neither end, so the drags at both ends leave the counts at 1 and 1.
		list.setMode(Mode.DISABLED);
		toEnd(list);
		JobsTestBase.drag(list, 400, 100);
		list.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		JobsTestBase.drag(list, 100, 400);
		assertEquals(1, down);
		assertEquals(1, up);
	}

	@Test
	public void switchingViewTurnsOnlyFromItsMinimumCount() {
		SwitchingView3D view = new SwitchingView3D(activity, Robolectric.buildAttributeSet().build());
		view.addView(new FrameLayout(activity));
		view.addView(new FrameLayout(activity));
		view.getChildAt(1).setVisibility(View.GONE);
		final List<Integer> built = new ArrayList<Integer>();
		view.setMinNumber(3);
		view.setAdapter(new SwitchingView3D.Adapter<String>(Arrays.asList("a", "b")) {
			public void buildView(View page, int position) {
				built.add(position);
			}
		});
		// With 2 items against a minimum of 3, the view builds one page and does not turn: child 0
		// stays visible.
		view.nextView();
		assertEquals(1, built.size());
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

		view.setAdapter(new SwitchingView3D.Adapter<String>(Arrays.asList("a", "b", "c")) {
			public void buildView(View page, int position) {
				built.add(position);
			}
		});
		// Three items meet the minimum, so the builds reach 3 and the view turns to child 1,
		// hiding child 0.
		view.nextView();
		assertEquals(3, built.size());
		assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
	}

	@Test
	public void translateScaleCallsBackOnceWhenTheCallbackClearsTheAnimation() {
		final TextView from = new TextView(activity), to = new TextView(activity), moving = new TextView(activity);
		LinearLayout root = new LinearLayout(activity);
		root.addView(from, 100, 40);
		root.addView(to, 300, 80);
		root.addView(moving);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		final List<Animation> ends = new ArrayList<Animation>();
		AnimTranslateScale anim = new AnimTranslateScale(activity, moving);
		anim.setScaleZoomHeight(true);
		anim.setParams(from, to);
		// The callback clears the moving view's animation from inside its own end. A 350 ms run
		// idled for one second must still call back exactly once.
		anim.start(350, new AnimTranslateScale.Callback() {
			public void onAnimationEnd(Animation animation) {
				ends.add(animation);
				// as SearchActivity's callback does
				moving.clearAnimation();
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ends.size());
	}
}

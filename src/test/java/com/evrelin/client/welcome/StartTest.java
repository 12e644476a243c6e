/*
 * Launches MainActivity twice against the test backend. The first launch, after three seconds of
 * looper time, opens the guide pager, whose button on page index 2 starts the home page; the
 * second launch goes straight to home. There the pager is expected to show three dots and exactly
 * four of the listed titles.
 */
package com.evrelin.client.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.evrelin.client.BackendTestBase;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class StartTest extends BackendTestBase {

	@Test
	public void firstStartShowsTheGuideThenStartsReachTheHomePageWithTheBackendsData() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GuiPagerActivity guide = next(first, GuiPagerActivity.class);
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.button1).performClick();
		next(guide, HomeActivity.class);

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final HomeActivity home = next(second, HomeActivity.class);
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.activity_home_pager_index);
		waitFor(() -> dots.getChildCount() == 3);
		List<String> shown = texts(home.getWindow().getDecorView());
		shown.retainAll(Arrays.asList("小小手工坊：亲子陶艺体验", "周末亲子博物馆奇妙夜", "科技馆亲子机器人工作坊",
				"阳光农场亲子种菜课", "自然博物馆亲子探索", "上海亲子游乐场推荐", "带孩子去田野里撒欢", "在展厅里认识世界",
				"一起动手做点什么"));
		// retainAll keeps only the shown texts that are in the list, duplicates included, so the
		// size counts the matches that are shown; the message prints them.
		assertEquals(shown.toString(), 4, shown.size());
	}
}

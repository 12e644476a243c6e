/*
 * Drives a HomeActivity built fresh before each test. It checks that each tab shows its fragment
 * in its selected look and that two back presses within two seconds finish the activity. A
 * recreated activity must hold one home page, and a banner loaded from the cache must take the
 * backend's ads. Banner taps must open the screen for each ad's type, and the activity list and
 * topics grid must page, reload and recover from an offline first load. Helpers click and idle,
 * read card titles from view tags, and press back.
 */
package com.evrelin.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AdBean;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.JobsTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshGridView;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.example.kumi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeTabsTest extends JobsTestBase {

	private HomeActivity home;

	@Before
	public void startHome() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private void tab(int id) {
		home.findViewById(id).performClick();
		// Idling runs what the click posted to the main looper, so the next fragment is in place
		// before assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> titles(int node) {
		List<String> out = new ArrayList<String>();
		for (View v : shown(home.getWindow().getDecorView(), node)) {
			// A tag that is not an AcBean is cast to RcBean; the titles come in tree order.
			out.add(v.getTag() instanceof AcBean ? ((AcBean) v.getTag()).getTitle() : ((RcBean) v.getTag()).getTitle());
		}
		return out;
	}

	private void back() {
		// Only ACTION_DOWN is dispatched; that alone is what each check below relies on.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachTabShowsItsFragmentInItsSelectedLookAndBackTwiceWithinTwoSecondsFinishes() {
		// The arrays run in parallel: index i is one tab's button, icon, label, drawables and
		// content view.
		int[] tabs = { R.id.activity_main_home, R.id.activity_main_ac, R.id.activity_main_recommend, R.id.activity_main_near,
				R.id.activity_main_me };
		int[] icons = { R.id.home_img, R.id.ac_img, R.id.recommend_img, R.id.near_img, R.id.me_img };
		int[] labels = { R.id.home_txt, R.id.ac_txt, R.id.recommed_txt, R.id.near_txt, R.id.me_txt };
		int[] selected = { R.drawable.ft_home_selected_ic, R.drawable.ft_ac_selected_ic, R.drawable.ft_recommend_selected_ic,
				R.drawable.ft_nearby_selected_ic, R.drawable.ft_person_selected_ic };
		int[] normal = { R.drawable.ft_home_normal_ic, R.drawable.ft_ac_normal_ic, R.drawable.ft_recommend_normal_ic,
				R.drawable.ft_nearby_normal_ic, R.drawable.ft_person_normal_ic };
		int[] content = { R.id.contentViewBar, R.id.listView1, R.id.gridView1, R.id.bmapView, R.id.activity_user_set_img };
		// The order 1, 2, 3, 4, 0 visits every tab and ends on home, so home is checked after it
		// was left, not only in its first state.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			tab(tabs[tab]);
			for (int i = 0; i < 5; i++) {
				boolean on = i == tab;
				assertEquals(on, !shown(home.getWindow().getDecorView(), content[i]).isEmpty());
				assertEquals(on ? selected[i] : normal[i],
						shadowOf(((ImageView) home.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
				assertEquals(home.getResources().getColor(on ? R.color.menu_txt_color : R.color.menu_txt_color_default),
						((TextView) home.findViewById(labels[i])).getCurrentTextColor());
				assertEquals(home.getResources().getColor(on ? R.color.white : R.color.menu_color),
						((ColorDrawable) home.findViewById(tabs[i]).getBackground()).getColor());
				// The selected tab is the only one that is not clickable.
				assertEquals("only the selected tab ignores a tap", !on, home.findViewById(tabs[i]).isClickable());
			}
		}

		// The first press shows the exit hint and must not finish.
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Three seconds exceed the two-second window, so the next press counts as a first press
		// again and only the immediate third press finishes.
		idle(3);
		back();
		assertFalse("the first press's window has closed", home.isFinishing());
		back();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aRecreatedHomeShowsOneHomePageAndABannerFromTheCacheTakesTheBackendsAds() throws Exception {
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup().recreate();
		// Exactly one child in the frame means no second home fragment survived the recreate.
		assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.activity_main_frame)).getChildCount());

		// the cache holds an older home page with one ad; the backend now has three
		String url = "http://e.content.example/app/index.php";
		// Waits until the home page is cached under its URL, then trims its adData to the first
		// entry.
		waitFor(() -> UtilFileManage.readSDData(AppData.filePath, url) != null);
		JsonObject cached = JsonParser.parseString(UtilFileManage.readSDData(AppData.filePath, url)).getAsJsonObject();
		JsonArray ads = cached.getAsJsonObject("success").getAsJsonArray("adData");
		// Removes index 1 until one ad is left: 3, then 2, then 1.
		while (ads.size() > 1) {
			ads.remove(1);
		}
		UtilFileManage.writeSDData(AppData.filePath, url, cached.toString());
		HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final LinearLayout dots = (LinearLayout) later.findViewById(R.id.activity_home_pager_index);
		// The new activity reads the trimmed cache; reaching three dots shows the backend's three
		// ads replaced the single cached one.
		waitFor(() -> dots.getChildCount() == 3);
		ViewPager pager = (ViewPager) later.findViewById(R.id.activity_home_pager);
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown.add(((AdBean) pager.getChildAt(i).getTag()).getId());
		}
		// Three distinct ids mean each attached page shows a different ad.
		assertEquals(3, shown.size());
	}

	@Test
	public void theHomePageShowsTheBackendsAdsAndCardsAndOpensWhatIsTapped() throws Exception {
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.activity_home_pager_index);
		waitFor(() -> dots.getChildCount() == 3);
		ViewPager pager = (ViewPager) home.findViewById(R.id.activity_home_pager);
		int first = pager.getCurrentItem();
		idle(5);
		// Five seconds of looper time must move the banner exactly one page.
		assertEquals(first + 1, pager.getCurrentItem());
		// The dot index wraps by 3: if the first item is 2, the pager must be on 3 and dot 0
		// selected.
		assertEquals(R.drawable.dot_select, shadowOf(dots.getChildAt((first + 1) % 3).getBackground()).getCreatedFromResId());
		// An ad's type, 0 to 2, picks the screen it opens.
		Class<?>[] byType = { ContentDetailsActivity.class, AcDetailsActivity.class, SpecialListActivity.class };
		// Only pages currently attached to the pager are tapped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			AdBean ad = (AdBean) pager.getChildAt(i).getTag();
			pager.getChildAt(i).performClick();
			assertEquals(ad.getId(), opened(home, byType[ad.getType()]).getStringExtra("id"));
		}

		List<String> acs = titles(R.id.acNode), rcs = titles(R.id.rcNode);
		assertEquals(2, acs.size());
		assertEquals(2, rcs.size());
		home.findViewById(R.id.acRefreshBtn).performClick();
		home.findViewById(R.id.rcRefreshBtn).performClick();
		// The activity cards must all change on refresh, while the topic list only has to differ
		// as a whole.
		assertTrue(acs + " then " + titles(R.id.acNode), titles(R.id.acNode).stream().noneMatch(acs::contains));
		assertNotEquals(rcs, titles(R.id.rcNode));
		for (View card : shown(home.getWindow().getDecorView(), R.id.acNode)) {
			AcBean ac = (AcBean) card.getTag();
			card.performClick();
			// Cards of type "1" open activity details; every other type opens content details.
			assertEquals(ac.getId(), opened(home, ac.getType().equals("1") ? AcDetailsActivity.class
					: ContentDetailsActivity.class).getStringExtra("id"));
		}
		View topic = shown(home.getWindow().getDecorView(), R.id.rcNode).get(0);
		topic.performClick();
		assertEquals(((RcBean) topic.getTag()).getId(), opened(home, SpecialListActivity.class).getStringExtra("id"));
		int[] types = { R.id.type1, R.id.type2, R.id.type3, R.id.type4 };
		for (int i = 0; i < 4; i++) {
			home.findViewById(types[i]).performClick();
			// The four type buttons send "6", "23", "22" and "21" in order.
			assertEquals(Arrays.asList("6", "23", "22", "21").get(i), opened(home, ClassifyActivity.class).getStringExtra("type"));
		}
		home.findViewById(R.id.searchBtn).performClick();
		opened(home, SearchActivity.class);

		final View page = home.findViewById(R.id.contentViewBar);
		// A drag from y 100 to 400 pulls the page down, which starts a refresh; the loading text
		// must appear and then go away.
		drag(page, 100, 400);
		assertTrue(texts(page).contains("正在加载..."));
		waitFor(() -> !texts(page).contains("正在加载..."));
	}

	@Test
	public void theActivityTabPagesItsRowsAndARowOpensItsDetails() throws Exception {
		tab(R.id.activity_main_ac);
		final PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.listView1);
		// The first page holds 10 rows.
		waitFor(() -> list.getRefreshableView().getAdapter() != null && rows(list) == 10);
		idle(1);
		List<String> row = texts(list.getRefreshableView().getChildAt(0));
		// A row must show its title, address and price, a date range like yyyy/MM/dd - yyyy/MM/dd
		// and a distance such as <326m or <1.2km.
		assertTrue(row.toString(), row.containsAll(Arrays.asList("亲子草莓采摘日", "上海市黄浦区人民广场", "免费"))
				&& row.toString().matches(".*\\d{4}/\\d\\d/\\d\\d - \\d{4}/\\d\\d/\\d\\d.*") && row.toString().matches(".*<-?[\\d.]+k?m.*"));
		assertTrue(texts(list.getRefreshableView().getChildAt(1)).contains("80.00"));
		pullUp(list);
		// The second page brings the total to 16, so it has 6 rows, fewer than 10, and nothing is
		// left to load.
		waitFor(() -> rows(list) == 16);
		pullUp(list);
		assertFalse("all loaded: no more to pull", texts(list).contains("正在加载..."));
		pullDown(list);
		// Pulling down reloads only the first page, back to 10 rows.
		waitFor(() -> rows(list) == 10);
		idle(1);
		shown(list, R.id.acNode).get(0).performClick();
		assertEquals("1", opened(home, AcDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void afterAFailedFirstLoadAPullDownLoadsTheList() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored once both tabs have failed their
		// first load offline.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		network.setActiveNetworkInfo(null);
		tab(R.id.activity_main_ac);
		final PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.listView1);
		tab(R.id.activity_main_recommend);
		final PullToRefreshGridView grid = (PullToRefreshGridView) home.findViewById(R.id.gridView1);
		network.setActiveNetworkInfo(online);
		// The grid and the list each recover on their own pull.
		pullDown(grid);
		waitFor(() -> grid.getRefreshableView().getAdapter() != null && rows(grid) == 3);
		tab(R.id.activity_main_ac);
		pullDown(list);
		waitFor(() -> list.getRefreshableView().getAdapter() != null && rows(list) == 10);
	}

	@Test
	public void theTopicsTabPagesItsGridEndsEachPullAndATopicOpensItsList() throws Exception {
		// PAGE_SIZE is static, so it is restored in finally; with 2 per page and 3 topics, the
		// first page has 2 and the second 1.
		AppData.PAGE_SIZE = 2;
		try {
			tab(R.id.activity_main_recommend);
			final PullToRefreshGridView grid = (PullToRefreshGridView) home.findViewById(R.id.gridView1);
			waitFor(() -> grid.getRefreshableView().getAdapter() != null && rows(grid) == 2);
			pullUp(grid);
			waitFor(() -> rows(grid) == 3);
			assertFalse("the pull has ended", texts(grid).contains("正在加载..."));
			pullUp(grid);
			assertFalse("all loaded: no more to pull", texts(grid).contains("正在加载..."));
			pullDown(grid);
			waitFor(() -> rows(grid) == 2);
			idle(1);
			// The second shown topic node opens topic "2".
			shown(grid, R.id.node1).get(1).performClick();
			assertEquals("2", opened(home, SpecialListActivity.class).getStringExtra("id"));
		} finally {
			AppData.PAGE_SIZE = 10;
		}
	}
}

/*
 * Drives AcDetailsActivity and ContentDetailsActivity, opened by item id, against the backend's
 * data. The tests cover what each screen shows, where each row's click leads, collecting with and
 * without a login, sharing, signing up, and opening from a push payload. open() builds a screen
 * with an "id" extra and waits for its data and a short settling time. logIn() registers a fresh
 * user over HTTP and puts it into AppData directly, so a test can switch between logged out, an
 * incomplete profile and a complete one partway through. shown, started, icon and day are small
 * readers the tests share.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.BackendTestBase;
import com.evrelin.client.baiduMap.ShopLocActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.UtilHttp;
import com.example.kumi.R;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailsTest extends BackendTestBase {

	/** Opens a details screen as the lists do, with the item's id, and waits for its data. */
	public static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The loading bar turning GONE is taken as the sign that the item's data has been shown.
		waitFor(() -> activity.findViewById(R.id.loadingBar).getVisibility() == View.GONE);
		// the collect check goes out beside the details; a user taps after it is back
		final long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		return activity;
	}

	public static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the next started
	 * screen, or null once none are left.
	 */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String day(int days) {
		// The L suffix makes the product a long: 25 days is 2,160,000,000 ms, which would overflow
		// an int.
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	@Test
	public void activityDetailsShowTheItemAndItsStatusByTheDates() throws Exception {
		// Item 1 ran from 20 to 12 days ago, so it shows as ended, with its date range and static
		// details, and its join row is disabled.
		AcDetailsActivity past = open(AcDetailsActivity.class, "1");
		assertTrue(shown(past).toString(), shown(past).containsAll(Arrays.asList("亲子草莓采摘日", "已经结束：", "已经结束",
				day(-20) + " - " + day(-12), "12人已收藏", "价格参考：    免费", "上海市黄浦区人民广场", "021-63001234",
				"采摘篮现场领取，请自带湿巾。", "活动介绍", "在城市中心的草莓大棚里，和孩子一起认识草莓从开花到结果。")));
		assertFalse(past.findViewById(R.id.activity_ac_details_join_layout).isEnabled());
		// Item 1 has no home row to open, so that row is hidden.
		assertEquals(View.GONE, past.findViewById(R.id.activity_ac_details_home_layout).getVisibility());

		// Item 2 is running, item 6 has not started, and item 7 has no contact number.
		AcDetailsActivity running = open(AcDetailsActivity.class, "2");
		assertTrue(shown(running).containsAll(Arrays.asList("正在进行：", "价格参考：    80元/人", "阳光亲子农场")));
		assertTrue(running.findViewById(R.id.activity_ac_details_join_layout).isEnabled());
		assertTrue(shown(open(AcDetailsActivity.class, "6")).contains("尚未开始："));
		assertTrue(shown(open(AcDetailsActivity.class, "7")).contains("暂无联系方式"));
	}

	@Test
	public void activityDetailsRowsDialOpenTheMapAndShopAndJoinFollowsTheLogin() throws Exception {
		AcDetailsActivity one = open(AcDetailsActivity.class, "1");
		one.findViewById(R.id.activity_ac_details_phone_layout).performClick();
		// With a single number, the phone row dials directly. Item 2's two numbers instead open a
		// menu, below.
		assertEquals("tel:021-63001234", started(one).getDataString());
		one.findViewById(R.id.activity_ac_details_location_layout).performClick();
		Intent map = started(one);
		assertEquals(ShopLocActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("31.2310", map.getStringExtra("lat"));
		one.findViewById(R.id.activity_ac_details_join_layout).performClick();
		Intent login = started(one);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Joining while logged out opens login with action 1, the mode that returns to this screen
		// after success.
		assertEquals(1, login.getIntExtra("action", 0));

		AcDetailsActivity two = open(AcDetailsActivity.class, "2");
		two.findViewById(R.id.activity_ac_details_home_layout).performClick();
		// Item 2's home row opens the linked place, id 1.
		assertEquals("1", started(two).getStringExtra("id"));
		two.findViewById(R.id.activity_ac_details_phone_layout).performClick();
		ViewGroup menu = (ViewGroup) two.findViewById(R.id.selectedPhotoBar);
		assertEquals(Arrays.asList("021-58001111", "021-58002222"), texts(menu));
		// Each menu row dials its own number; the second row dials the second number.
		menu.getChildAt(1).findViewById(R.id.telItem).performClick();
		assertEquals("tel:021-58002222", started(two).getDataString());
		// The looper is idled a second around the mask tap, so delayed work from the menu runs
		// before the mask's visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		two.findViewById(R.id.maskBar).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, two.findViewById(R.id.maskBar).getVisibility());

		// With an incomplete profile, join sends the user to InfoActivity with a toast. With a
		// complete one it opens SignUpActivity for this item's id.
		logIn(false);
		two.findViewById(R.id.activity_ac_details_join_layout).performClick();
		assertEquals(InfoActivity.class.getName(), started(two).getComponent().getClassName());
		assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
		logIn(true);
		two.findViewById(R.id.activity_ac_details_join_layout).performClick();
		Intent signUp = started(two);
		assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
		assertEquals("2", signUp.getStringExtra("id"));
	}

	@Test
	public void articleDetailsShowTheItemAndTheTabsSwitchThePager() throws Exception {
		ContentDetailsActivity farm = open(ContentDetailsActivity.class, "20");
		assertTrue(shown(farm).toString(), shown(farm).containsAll(Arrays.asList("阳光农场亲子攻略", "18人已收藏",
				"每周六、日 9:00-16:00", "价格参考：50.00", "上海市浦东新区川沙镇阳光亲子农场", "021-58001111,021-58002222,13800138000",
				"阳光亲子农场", "停车场在北门。", "怎么去", "地铁2号线转公交川沙4路。", "玩什么")));
		ViewPager pager = (ViewPager) farm.findViewById(R.id.activity_content_page);
		TextView intro = (TextView) farm.findViewById(R.id.tv_introduce);
		TextView attention = (TextView) farm.findViewById(R.id.tv_attention);
		// The selected tab's text takes this color and the other tab's text does not, so the color
		// shows which tab is active.
		int orange = farm.getResources().getColor(R.color.content_line_color);
		assertEquals(orange, intro.getCurrentTextColor());
		farm.findViewById(R.id.activity_content_attention_layout).performClick();
		// The attention tab moves the pager to page 1, and the introduce tab moves the highlight
		// back.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(orange, attention.getCurrentTextColor());
		assertFalse(orange == intro.getCurrentTextColor());
		farm.findViewById(R.id.activity_content_introduce_layout).performClick();
		assertEquals(orange, intro.getCurrentTextColor());

		farm.findViewById(R.id.activity_content_phone_layout).performClick();
		ViewGroup menu = (ViewGroup) farm.findViewById(R.id.selectedPhotoBar);
		assertEquals(Arrays.asList("021-58001111", "021-58002222", "13800138000"), texts(menu));
		// This screen's menu has three numbers, and its rows use activity_phone_layout rather than
		// telItem.
		menu.getChildAt(2).findViewById(R.id.activity_phone_layout).performClick();
		assertEquals("tel:13800138000", started(farm).getDataString());
		farm.findViewById(R.id.maskBar).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, farm.findViewById(R.id.maskBar).getVisibility());
		farm.findViewById(R.id.activity_content_location_layout).performClick();
		// The location row passes the article's coordinates, here the lng extra, to the map
		// screen.
		assertEquals("121.7005", started(farm).getStringExtra("lng"));
		farm.findViewById(R.id.activity_content_home_layout).performClick();
		Intent shop = started(farm);
		// The home row opens ShopActivity with the linked place's id.
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("id"));

		// Article 17 is free, has no phone and no linked place, so its home row is hidden.
		ContentDetailsActivity park = open(ContentDetailsActivity.class, "17");
		assertTrue(shown(park).containsAll(Arrays.asList("免费", "暂无联系方式")));
		assertEquals(View.GONE, park.findViewById(R.id.activity_content_home_layout).getVisibility());
	}

	@Test
	public void collectingWhenLoggedOutKeepsTheItemInTheLocalTable() throws Exception {
		// Without a login, collecting is kept locally. A freshly opened screen for the same item
		// shows the collected icon, and a second click removes it again.
		AcDetailsActivity ac = open(AcDetailsActivity.class, "4");
		ac.findViewById(R.id.collectBtn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_already, icon(ac));
		assertEquals(R.drawable.collect_already, icon(open(AcDetailsActivity.class, "4")));
		ac.findViewById(R.id.collectBtn).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.head_collection_normal, icon(open(AcDetailsActivity.class, "4")));

		ContentDetailsActivity article = open(ContentDetailsActivity.class, "17");
		article.findViewById(R.id.collectBtn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_already, icon(open(ContentDetailsActivity.class, "17")));
		// Collecting article 17 leaves activity 4 uncollected, so the local entries are kept per
		// item.
		assertEquals(R.drawable.head_collection_normal, icon(open(AcDetailsActivity.class, "4")));
	}

	@Test
	public void collectingWhenLoggedInGoesThroughTheServerAndItsCountFollows() throws Exception {
		// With a login, the button is disabled while the request is out, so the wait is for it to
		// be enabled again.
		logIn(false);
		final AcDetailsActivity ac = open(AcDetailsActivity.class, "4");
		ac.findViewById(R.id.collectBtn).performClick();
		waitFor(() -> ac.findViewById(R.id.collectBtn).isEnabled());
		assertEquals(R.drawable.collect_already, icon(ac));
		final AcDetailsActivity again = open(AcDetailsActivity.class, "4");
		// A reopened screen shows the server's state: the count goes from 20 to 21 after
		// collecting, and back to 20 once the second click uncollects.
		waitFor(() -> shown(again).contains("21人已收藏") && icon(again) == R.drawable.collect_already);
		again.findViewById(R.id.collectBtn).performClick();
		waitFor(() -> icon(again) == R.drawable.head_collection_normal);

		final ContentDetailsActivity article = open(ContentDetailsActivity.class, "17");
		article.findViewById(R.id.collectBtn).performClick();
		waitFor(() -> icon(article) == R.drawable.collect_already);
		final ContentDetailsActivity reopened = open(ContentDetailsActivity.class, "17");
		// The article's count rises to 31 through the same server path.
		waitFor(() -> shown(reopened).contains("31人已收藏") && icon(reopened) == R.drawable.collect_already);
		final AcDetailsActivity third = open(AcDetailsActivity.class, "4");
		waitFor(() -> shown(third).contains("20人已收藏"));
		assertEquals(R.drawable.head_collection_normal, icon(third));
	}

	@Test
	public void sharingCopiesTheLinkHandsItToTheShareSheetAndReportsWeibo() throws Exception {
		AcDetailsActivity ac = open(AcDetailsActivity.class, "4");
		// The copy option puts the item's share link, ending in its id, on the clipboard.
		ac.findViewById(R.id.shareBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_copy_img).performClick();
		ClipboardManager clipboard = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://app.example/share/4.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		ac.findViewById(R.id.shareBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_sina_img).performClick();
		// The Weibo option's toast is posted, so the looper is idled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新浪微博服务在此不可用", ShadowToast.getTextOfLatestToast());

		ContentDetailsActivity article = open(ContentDetailsActivity.class, "20");
		article.findViewById(R.id.iv_share).performClick();
		// The chat option starts a chooser that wraps a send intent. Its text is the title, the
		// summary and the share link, joined by newlines.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wx_img).performClick();
		Intent chooser = started(article);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("阳光农场亲子攻略", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("阳光农场亲子攻略\n农场一日游怎么玩\nhttp://app.example/share/20.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signingUpChecksTheFieldsSendsItAndShowsTheServersRefusalTheSecondTime() throws Exception {
		// Signing up needs a complete profile, otherwise join would go to InfoActivity.
		logIn(true);
		AcDetailsActivity ac = open(AcDetailsActivity.class, "4");
		// The first round succeeds and closes the form. In the second, the backend refuses a
		// repeat sign-up and the form stays open.
		for (int time = 0; time < 2; time++) {
			ac.findViewById(R.id.activity_ac_details_join_layout).performClick();
			final SignUpActivity signUp = next(ac, SignUpActivity.class);
			View send = signUp.findViewById(R.id.activity_sign_up_layout);
			// Empty fields are refused one at a time: the name first, then the contact number.
			send.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
			((EditText) signUp.findViewById(R.id.activity_sign_up_name_edt)).setText("王芳");
			send.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
			((EditText) signUp.findViewById(R.id.activity_sign_up_phone_edt)).setText("13900001111");
			send.performClick();
			final String expected = time == 0 ? "报名成功" : "您已经报过名了";
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(time == 0, signUp.isFinishing());
		}
	}

	@Test
	public void aPushOpensTheItemItCarries() throws Exception {
		// The push library puts its custom content under XGPushManager.EXTRA_CUSTOM_CONTENT as
		// JSON, and the screens read the id from there instead of the "id" extra.
		Intent push = new Intent().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"id\":\"5\"}");
		// new Intent(push) copies the extras, so setClass here leaves push itself unchanged for
		// the next screen.
		final AcDetailsActivity ac = Robolectric.buildActivity(AcDetailsActivity.class,
				new Intent(push).setClass(RuntimeEnvironment.getApplication(), AcDetailsActivity.class)).setup().get();
		waitFor(() -> shown(ac).contains("农场亲子露营两日游"));
		final ContentDetailsActivity article = Robolectric.buildActivity(ContentDetailsActivity.class,
				new Intent(push).setClass(RuntimeEnvironment.getApplication(), ContentDetailsActivity.class)).setup().get();
		waitFor(() -> shown(article).contains("农场亲子露营两日游"));
		// Only the last screen uses push itself, after its payload is switched to id 2.
		push.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"id\":\"2\"}");
		final SpecialListActivity topic = Robolectric.buildActivity(SpecialListActivity.class,
				push.setClass(RuntimeEnvironment.getApplication(), SpecialListActivity.class)).setup().get();
		waitFor(() -> shown(topic).containsAll(Arrays.asList("博物馆里的周末", "周末亲子博物馆奇妙夜")));
	}

	static int icon(Activity activity) {
		// The shadow records which resource the drawable was created from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.collectBtn)).getDrawable()).getCreatedFromResId();
	}

	/** Registers a user on the backend and holds it as a login does; complete fills the profile. */
	static void logIn(boolean complete) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// nanoTime makes each call register a new email, so repeated logins in one test are never
		// refused as already taken.
		map.put("email", "mum" + System.nanoTime() + "@example.com");
		map.put("password", "secret");
		// Unlike registerOnBackend, this posts through the app's own UtilHttp.postData, to the
		// register path on the app's backend host.
		String reply = UtilHttp.postData("http://e.app.example/app/register.php", map);
		LoginVO vo = new LoginVO();
		// The reply's JSON carries the new uid under success.uid.
		vo.setUid(new JSONObject(reply).getJSONObject("success").getString("uid"));
		// Without complete, the user object holds only the uid, which join treats as an incomplete
		// profile.
		if (complete) {
			vo.setName("王芳");
			vo.setSex("2");
			vo.setDay("1988-05-01");
			vo.setBbday("2016-03-08");
			vo.setBbsex("1");
		}
		// Only AppData is set; nothing is written to preferences, so the login lasts only for this
		// test run.
		AppData.vo = vo;
		AppData.uid = vo.getUid();
	}
}

/*
 * Opens shop pages against the test backend, using DetailsTest's static helpers to open an
 * activity with an id, list its shown texts and read the next started intent. The first test
 * reaches a shop from activity 2's details and checks its texts and the intents started by an
 * activity row and the address row. It then checks the phone menu's rows, a dial from it and the
 * menu's closing. The second test checks that a shop opened twice lists its three numbers once,
 * and that a shop with one number dials without a menu.
 */
package com.evrelin.client.other;

import static com.evrelin.client.other.DetailsTest.open;
import static com.evrelin.client.other.DetailsTest.shown;
import static com.evrelin.client.other.DetailsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrelin.client.BackendTestBase;
import com.evrelin.client.baiduMap.ShopLocActivity;
import com.example.kumi.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class ShopTest extends BackendTestBase {

	@Test
	public void aShopShowsItselfAndItsActivitiesAndItsNumbersMenuDialsAndCloses() throws Exception {
		AcDetailsActivity ac = open(AcDetailsActivity.class, "2");
		ac.findViewById(R.id.activity_ac_details_home_layout).performClick();
		final ShopActivity shop = next(ac, ShopActivity.class);
		waitFor(() -> shop.findViewById(R.id.loadingBar).getVisibility() == View.GONE);
		// The shop's numbers come as one comma-joined text, which the phone menu below splits into
		// one row each, in the same order.
		assertTrue(shown(shop).toString(), shown(shop).containsAll(Arrays.asList("阳光亲子农场", "021-58001111,021-58002222,13800138000",
				"上海市浦东新区川沙镇阳光亲子农场", "占地两百亩的亲子农场，可以喂养小动物、种菜、采摘和露营。", "阳光农场亲子喂养小动物",
				"农场亲子露营两日游")));
		ListView list = (ListView) shop.findViewById(R.id.activity_shop_mylistview);
		// Child 1 of the list is its second row view; its activity node is expected to start the
		// details of activity 5.
		list.getChildAt(1).findViewById(R.id.acNode).performClick();
		Intent details = started(shop);
		assertEquals(AcDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("5", details.getStringExtra("id"));
		shop.findViewById(R.id.activity_shop_adress_layout).performClick();
		Intent map = started(shop);
		assertEquals(ShopLocActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("阳光亲子农场", map.getStringExtra("title"));

		shop.findViewById(R.id.activity_shop_phone_layout).performClick();
		ViewGroup menu = (ViewGroup) shop.findViewById(R.id.selectedPhotoBar);
		assertEquals(Arrays.asList("021-58001111", "021-58002222", "13800138000"), texts(menu));
		menu.getChildAt(2).performClick();
		assertEquals("tel:13800138000", started(shop).getDataString());
		// A second of main-looper time after each click lets the menu finish showing and hiding,
		// so the mask is GONE when it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shop.findViewById(R.id.maskBar).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, shop.findViewById(R.id.maskBar).getVisibility());
	}

	@Test
	public void aReopenedShopListsEachNumberOnceAndASingleNumberDialsAtOnce() throws Exception {
		open(ShopActivity.class, "1");
		ShopActivity again = open(ShopActivity.class, "1");
		// The real sleep and the idle let the replies of both opens arrive and be handled. The
		// menu is then expected to hold three rows, as after a single open.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		again.findViewById(R.id.activity_shop_phone_layout).performClick();
		assertEquals(3, ((ViewGroup) again.findViewById(R.id.selectedPhotoBar)).getChildCount());

		ShopActivity workshop = open(ShopActivity.class, "2");
		workshop.findViewById(R.id.activity_shop_phone_layout).performClick();
		assertEquals("tel:021-62881234", started(workshop).getDataString());
	}
}

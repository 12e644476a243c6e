/*
 * Opens the details of activity "4" and of shop "2" with DetailsTest.open, taps each one's
 * location row, and checks that the ShopLocActivity it starts shows the place's title and address,
 * is centred on the expected coordinates and holds exactly one marker. The centre is read by
 * reflection from the map's mTarget field.
 */
package com.evrelin.client.baiduMap;

import static com.evrelin.client.other.DetailsTest.open;
import static com.evrelin.client.other.DetailsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evrelin.client.BackendTestBase;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ShopActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class ShopLocTest extends BackendTestBase {

	@Test
	public void thePlaceMapFromTheDetailsAndTheShopIsCentredOnThePlaceWithItsMarker() throws Exception {
		AcDetailsActivity ac = open(AcDetailsActivity.class, "4");
		ac.findViewById(R.id.activity_ac_details_location_layout).performClick();
		// next asserts that the started activity is ShopLocActivity and launches it with the app's
		// own intent.
		assertPlace(next(ac, ShopLocActivity.class), 31.2284, 121.4756, "周末亲子博物馆奇妙夜", "上海市黄浦区人民大道201号上海博物馆");

		ShopActivity shop = open(ShopActivity.class, "2");
		shop.findViewById(R.id.activity_shop_adress_layout).performClick();
		assertPlace(next(shop, ShopLocActivity.class), 31.2290, 121.4520, "小小手工坊", "上海市静安区南京西路1266号");
	}

	private static void assertPlace(ShopLocActivity map, double lat, double lng, String title, String address) {
		// containsAll lets other texts appear on screen, as long as both strings are among them.
		assertTrue(shown(map).containsAll(Arrays.asList(title, address)));
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		LatLng centre = ReflectionHelpers.getField(mapView.getMap(), "mTarget");
		// With a tolerance of 1e-9 the centre must match the given coordinates almost exactly,
		// e.g. 31.2284 and 121.4756.
		assertEquals(lat, centre.latitude, 1e-9);
		assertEquals(lng, centre.longitude, 1e-9);
		// The MapView's first child holds one view per marker, so 1 means only the place's marker
		// is drawn.
		assertEquals(1, ((ViewGroup) mapView.getChildAt(0)).getChildCount());
	}
}

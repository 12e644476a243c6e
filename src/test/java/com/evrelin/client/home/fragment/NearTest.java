/*
 * Sets a last known GPS location, opens the near tab and waits for 15 markers around the user,
 * with the map centred on that location. Tapping a marker changes only its icon and shows a dialog
 * with the activity's details, and tapping the dialog opens activity "4". After a new location and
 * a tap on the locate button, the button stays disabled until the markers are replaced by the five
 * around the farm.
 */
package com.evrelin.client.home.fragment;

import static com.evrelin.client.other.DetailsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evrelin.client.BackendTestBase;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.uitl.DateTool;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearTest extends BackendTestBase {

	@Test
	public void theNearTabShowsTheActivitiesAroundTheUserAndATappedMarkerOpensItsDialogAndDetails() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2310);
		here.setLongitude(121.4740);
		// Set before HomeActivity is built, so the first location lookup gets it.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.activity_main_near).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final MapView map = (MapView) home.findViewById(R.id.bmapView);
		// The MapView's first child holds one view per marker.
		final ViewGroup markers = (ViewGroup) map.getChildAt(0);
		waitFor(() -> markers.getChildCount() == 15);
		LatLng centre = ReflectionHelpers.getField(map.getMap(), "mTarget");
		assertEquals(31.2310, centre.latitude, 1e-9);
		assertEquals(121.4740, centre.longitude, 1e-9);

		markers.getChildAt(2).performClick();
		// Only the tapped marker gets a different bitmap; the untapped ones must still compare
		// equal.
		assertNotEquals(bitmap(markers.getChildAt(0)), bitmap(markers.getChildAt(2)));
		assertEquals(bitmap(markers.getChildAt(0)), bitmap(markers.getChildAt(1)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Seconds since the epoch; appending "000" makes milliseconds for DateTool, and the
		// expected range runs from 3 days before now to 4 days after, at 86400 seconds a day.
		long day = System.currentTimeMillis() / 1000;
		assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(
				"周末亲子博物馆奇妙夜", "上海市黄浦区人民大道201号上海博物馆", "免费", "<326m", DateTool.format((day - 3 * 86400) + "000", "yyyy/MM/dd日")
						+ " - " + DateTool.format((day + 4 * 86400) + "000", "yyyy/MM/dd日"))));
		dialog.findViewById(R.id.rl_layout).performClick();
		Intent details = started(home);
		// The dialog tap must start AcDetailsActivity for activity "4".
		assertEquals(AcDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("4", details.getStringExtra("id"));

		Location farm = new Location(LocationManager.GPS_PROVIDER);
		farm.setLatitude(31.1900);
		farm.setLongitude(121.7000);
		// The new location only takes effect when the locate button is tapped.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, farm);
		final View locate = home.findViewById(R.id.activity_near_location_img);
		locate.performClick();
		// The button is disabled as soon as it is tapped and enabled again once relocating ends.
		assertFalse(locate.isEnabled());
		waitFor(() -> locate.isEnabled());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < markers.getChildCount(); i++) {
			// Markers are tapped in child order, and each title comes from the dialog that tap
			// opened.
			markers.getChildAt(i).performClick();
			titles.add(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.near_ac_title)).getText().toString());
		}
		// Five titles in exactly this order mean the new markers replaced all 15 old ones.
		assertEquals(Arrays.asList("阳光农场亲子喂养小动物", "阳光农场亲子攻略", "阳光农场亲子种菜课", "农场亲子露营两日游", "森林公园亲子徒步"), titles);
	}

	private static Object bitmap(View marker) {
		// Each marker is an ImageView showing a BitmapDrawable; any other view fails the cast.
		return ((BitmapDrawable) ((ImageView) marker).getDrawable()).getBitmap();
	}
}

/*
 * Starts the welcome MainActivity with a uid already saved through the shared preferences helper,
 * then follows it to HomeActivity. The first test registers a user on the backend over plain HTTP,
 * takes the uid from the reply's success object and seeds a GPS last-known location. The home page
 * is then expected to fetch that user into AppData.vo and show distances in the activity list. The
 * second test saves a uid unknown to the backend and still reaches home, with AppData.vo left
 * null.
 */
package com.evrelin.client.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evrelin.client.JobsTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavedUserStartTest extends JobsTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Half a second of real time and an idle main looper must not yet have started anything. Two
	 * more seconds of looper time and a wait for the started activity then give the home page.
	 */
	private HomeActivity startWithUid(String uid) throws Exception {
		UtilSPutil.getInstance(app).setString("uid", uid);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("the welcome shows two seconds, without holding the main thread", shadowOf(main).peekNextStartedActivity());
		idle(2);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main, HomeActivity.class);
	}

	@Test
	public void aSavedUserIsFetchedAndTheFirstFixGivesEachRowItsDistance() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2310);
		here.setLongitude(121.4740);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		HttpURLConnection register = (HttpURLConnection) new URL("http://e.app.example/app/register.php").openConnection();
		register.setDoOutput(true);
		register.getOutputStream().write("email=mama@example.com&password=123456".getBytes("UTF-8"));
		String uid = JsonParser.parseReader(new InputStreamReader(register.getInputStream(), "UTF-8")).getAsJsonObject()
				.getAsJsonObject("success").get("uid").getAsString();

		final HomeActivity home = startWithUid(uid);
		assertEquals("mama@example.com", AppData.vo.getEmail());
		assertEquals(uid, UtilSPutil.getInstance(app).getString("uid"));
		home.findViewById(R.id.activity_main_ac).performClick();
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("亲子草莓采摘日"));
		// The asserted distance text is expected among the rows once the first location fix is in.
		assertTrue(texts(home.getWindow().getDecorView()).contains("<0m"));
	}

	@Test
	public void aSavedUidThatTheBackendDoesNotKnowStillReachesTheHomePage() throws Exception {
		startWithUid("999");
		assertNull(AppData.vo);
	}
}

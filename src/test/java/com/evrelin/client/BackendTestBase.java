/*
 * Before each test, starts a BackendServer on a free port and routes plain-http requests through
 * it by setting http.proxyHost and http.proxyPort; it also resets the app's static uid and vo and
 * deletes everything under AppData.path. After each test it clears both properties and stops the
 * server. waitFor pumps the main looper until a condition holds, texts gathers visible text, and
 * next starts the activity another one launched.
 */
package com.evrelin.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelin.client.common.constant.AppData;
import com.example.kumi.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in for each test and points the app's plain-http requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system pick a free port, read back with getPort.
		server = BackendServer.start(0);
		// These properties steer only http URLs through the proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Static fields outlive a test in the same JVM, so each test starts logged out.
		AppData.uid = "";
		AppData.vo = null;
		// Removes cached files from earlier tests, including the directory itself.
		deleteAll(new File(AppData.path));
	}

	@After
	public void stopBackend() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before the deadline, so a condition that becomes true at the
		// last poll still passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs work posted to the main thread, so results that background threads post are
			// delivered between checks; the sleep gives those threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** Every text that the visible views under root show. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree, and Buttons count because they are
		// TextViews.
		if (root.getVisibility() == View.VISIBLE) {
			if (root instanceof TextView) {
				out.add(((TextView) root).getText().toString());
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					out.addAll(texts(((ViewGroup) root).getChildAt(i)));
				}
			}
		}
		return out;
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the recorded intent off the list, so each started activity
		// can be taken once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume with the same intent the app
		// sent.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static void deleteAll(File f) {
		// listFiles returns null for a plain file or a missing path, so a missing directory
		// passes; the result of delete is not checked.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}

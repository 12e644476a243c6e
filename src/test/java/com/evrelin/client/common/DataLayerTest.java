/*
 * Runs ActionController.postData against the backend and checks which IResultListener callbacks
 * arrive. A cached manager sends one callback on its first run and two on the second, the cached
 * answer first. An HTTP 503 from a throwaway JDK HttpServer reaches onNetError and then onFailure,
 * and the base listener shows its toast.
 */
package com.evrelin.client.common;

import static org.junit.Assert.assertEquals;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.BackendTestBase;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.home.manager.AcManager;
import com.evrelin.client.other.manager.LoginManager;
import com.evrelin.client.uitl.AESPlus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayerTest extends BackendTestBase {

	/** Records each callback as "name:value". */
	static class Recorder implements IResultListener {
		final List<String> calls = new ArrayList<String>();
		final List<Object> results = new ArrayList<Object>();
		public void onStart() {}
		public void onSuccess(Object o) { calls.add("success"); results.add(o); }
		public void onFailure(String e) { calls.add("failure:" + e); }
		public void onServerError(String e) { calls.add("server:" + e); }
		public void onNetError() { calls.add("net"); }
		public void onUrlError() { calls.add("url"); }
		public void onConnectionError() { calls.add("connection"); }
	}

	/**
	 * Built when JUnit creates the test instance, which happens once per test.
	 */
	private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	/**
	 * Waits for at least calls callbacks; more may arrive afterwards and are not checked.
	 */
	private Recorder post(Class<? extends BaseManager> manager, Map<String, String> map, final int calls) throws Exception {
		final Recorder r = new Recorder();
		ActionController.postData(activity, manager, map, r);
		waitFor(() -> r.calls.size() >= calls);
		return r;
	}

	private static Map<String, String> account(String email, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		// The password is sent encrypted with AESPlus, not as plain text.
		map.put("password", AESPlus.encrypt(password));
		return map;
	}

	@Test
	public void cachedManagerAnswersFromItsCacheFirstOnTheSecondRun() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("limit", "10");
		// With an empty cache the first run yields exactly one callback.
		Recorder first = post(AcManager.class, map, 1);
		assertEquals(1, first.calls.size());
		// the manager writes its cache just after handing on the web result
		final File cache = new File(AppData.filePath);
		// Exactly one file in AppData.filePath is the sign that the cache was written before the
		// second run starts.
		waitFor(() -> cache.list() != null && cache.list().length == 1);

		// The second run must succeed twice; the first result comes from the cache and holds 10
		// entries, matching limit 10.
		Recorder second = post(AcManager.class, map, 2);
		assertEquals("success", second.calls.get(0));
		assertEquals("success", second.calls.get(1));
		AcResult cached = (AcResult) second.results.get(0);
		assertEquals(10, cached.getSuccess().getAcData().size());
	}

	@Test
	public void httpErrorStatusReachesOnNetError() throws Exception {
		// Binds to a free loopback port, and each request gets 503 with length -1, which means no
		// response body.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		try {
			// through the screens' own base listener, which toasts what it is told
			final List<String> calls = new ArrayList<String>();
			ActionController.postData(activity, LoginManager.class, account("c@example.com", "secret1"),
					new BaseResultListener(activity) {
						public void onNetError() {
							super.onNetError();
							calls.add("net");
						}

						public void onFailure(String error) {
							super.onFailure(error);
							calls.add("failure");
						}
					});
			// Both overrides must run, onNetError first, and the toast must show the network error
			// text.
			waitFor(() -> calls.size() == 2);
			assertEquals("net", calls.get(0));
			assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			broken.stop(0);
		}
	}
}

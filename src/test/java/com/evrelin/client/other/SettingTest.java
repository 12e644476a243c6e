/*
 * Checks the settings screen against the test backend held in BackendTestBase, taking registering,
 * logging in and typing from static helpers of AccountTest and ProfileTest. The first test
 * registers and logs in a user, then works through each row: version check, cache clearing,
 * feedback, share dialog, binding, market and dial intents, and logout. The second test starts
 * logged out, with the installed version code raised to 2. It checks the up-to-date message, the
 * hidden logout row and the toast shown when no market app can open the score link.
 */
package com.evrelin.client.other;

import static com.evrelin.client.other.AccountTest.meTab;
import static com.evrelin.client.other.AccountTest.registerOnBackend;
import static com.evrelin.client.other.AccountTest.type;
import static com.evrelin.client.other.ProfileTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrelin.client.BackendTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.dialog.SetShareDialog;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class SettingTest extends BackendTestBase {

	/**
	 * Casts the view to TextView, so an id that names another view type throws ClassCastException.
	 */
	private static String text(SettingActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowTheNewVersionAndRunEachRow() throws Exception {
		HomeActivity home = startLoggedIn(registerOnBackend(server, "mum@example.com", "secret1"));
		home.findViewById(R.id.activity_user_set_img).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		// The version text and the new-version badge depend on the check reply, so the text is
		// waited for before the badge is read.
		waitFor(() -> "V1.1".equals(text(settings, R.id.tv_version)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_new).getVisibility());
		// Clearing earlier toasts makes the next assert read only the toast from the update row.
		ShadowToast.reset();
		settings.findViewById(R.id.rl_update).performClick();
		assertEquals("更新服务在此不可用", ShadowToast.getTextOfLatestToast());

		// A 2048-byte file in the app's file directory gives the clear action something to delete.
		// After the dialog's OK, the size label reads zero and the AppData.path directory no
		// longer exists.
		new FileOutputStream(new File(AppData.filePath, "big")).write(new byte[2048]);
		settings.findViewById(R.id.activity_settings_clear_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("清空缓存(0B)", text(settings, R.id.tv_cache));
		assertFalse(new File(AppData.path).exists());

		settings.findViewById(R.id.rl_feedback).performClick();
		FeedBackActivtiy feedback = next(settings, FeedBackActivtiy.class);
		feedback.findViewById(R.id.btn).performClick();
		// Submitting with an empty box gives the ask-for-content toast; only after text is typed
		// does a submit give the success toast.
		waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
		type(feedback, R.id.et_content, "希望多些周末活动");
		feedback.findViewById(R.id.btn).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));

		settings.findViewById(R.id.rl_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SetShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		settings.findViewById(R.id.rl_share_set).performClick();
		// Half a second of main-looper time lets the share-settings row reveal the binding row
		// before its visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_binding).getVisibility());
		assertEquals("未绑定", text(settings, R.id.tv_binding));
		settings.findViewById(R.id.rl_binding).performClick();
		waitFor(() -> true);
		// The binding row's status is expected to stay unbound after its click.
		assertEquals("未绑定", text(settings, R.id.tv_binding));

		settings.findViewById(R.id.rl_score).performClick();
		// The score and call rows each start an intent rather than a screen of this app, so the
		// started intents' actions and data are read from the shadow activity.
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.kumi"), market.getData());
		settings.findViewById(R.id.rl_call).performClick();
		Intent dial = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
		settings.findViewById(R.id.rl_qq).performClick();
		assertEquals("QQ服务在此不可用", ShadowToast.getTextOfLatestToast());

		// Logout is expected to remove the saved uid from the preferences, empty AppData.uid and
		// start HomeActivity, whose me tab then shows the logged-out view.
		settings.findViewById(R.id.activity_settings_login_out).performClick();
		assertNull(UtilSPutil.getInstance(settings).getString("uid"));
		assertEquals("", AppData.uid);
		HomeActivity after = next(settings, HomeActivity.class);
		after.findViewById(R.id.activity_main_me).performClick();
		waitFor(() -> true);
		assertEquals(View.VISIBLE, after.findViewById(R.id.activity_user_login_no).getVisibility());
	}

	@Test
	public void settingsWithTheLatestVersionAndLoggedOutSayItIsCurrentAndHideLogout() throws Exception {
		// With version code 2 the version check is expected to find nothing newer, so the screen
		// shows V1.0 and no badge.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.example.kumi").versionCode = 2;
		HomeActivity home = meTab();
		home.findViewById(R.id.activity_user_set_img).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_login_out).getVisibility());
		waitFor(() -> "V1.0".equals(text(settings, R.id.tv_version)));
		assertEquals(View.GONE, settings.findViewById(R.id.iv_new).getVisibility());
		settings.findViewById(R.id.rl_update).performClick();
		waitFor(() -> "目前为最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves, so the score row is expected to show its no-market toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings.findViewById(R.id.rl_score).performClick();
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the login and register screens through Robolectric against the local backend server. It
 * checks both the input rules that answer with a toast and what a successful sign-in leaves
 * behind: the uid in shared preferences, AppData.uid and AppData.vo, and the screen opened next.
 * Accounts are created on the backend with registerOnBackend before the screens are driven, so a
 * login finds its user already there. The static helpers meTab, post and registerOnBackend are
 * also imported by CollectMessageTest and ProfileTest.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evrelin.client.BackendTestBase;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;
import com.example.kumi.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class AccountTest extends BackendTestBase {

	/** The home screen with the me tab selected, as a user reaches it. */
	static HomeActivity meTab() {
		// setup() takes the activity through create, start and resume, so its views can be clicked
		// at once.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.activity_main_me).performClick();
		// Idling the main looper runs whatever the tab click queued there, so the caller gets home
		// with the me tab already switched.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Posts a form to the backend as the app's managers do, and returns the reply. */
	static String post(BackendServer server, String path, String form) throws Exception {
		// The connection goes to the loopback address on the port the test server reports.
		// HttpURLConnection turns a request with doOutput set into a POST. The form is written as
		// given, so callers pass it already in key=value&key=value form. Reading the input stream
		// is what waits for and returns the whole reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return UtilHttp.changeInputStream2String(c.getInputStream());
	}

	/** Registers a user on the backend the way the register screen does, and returns the uid. */
	static String registerOnBackend(BackendServer server, String email, String password) throws Exception {
		// The password goes out encrypted with AESPlus, as the register screen sends it, while the
		// email is sent as is.
		String reply = post(server, "/app/register.php", "email=" + email + "&password=" + AESPlus.encrypt(password));
		// The pattern keeps only the digits of the uid field, so a reply containing "uid":"17"
		// gives "17". If no uid field matches, replaceAll changes nothing and the whole reply is
		// returned.
		return reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The check passes once the most recent toast has exactly the given text. The wait also covers
	 * refusals whose toast comes only after a backend reply.
	 */
	private static void clickAndExpectToast(Activity activity, int id, String toast) throws Exception {
		activity.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginFromTheMeTabSavesTheUserAndOpensHome() throws Exception {
		// The account must exist on the backend first, so the login screen has a real user to
		// check the password against.
		String uid = registerOnBackend(server, "mum@example.com", "secret1");
		HomeActivity home = meTab();
		home.findViewById(R.id.activity_user_login_layout).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		type(login, R.id.activity_login_username, "mum@example.com");
		type(login, R.id.activity_login_password, "secret1");
		login.findViewById(R.id.activity_login_btn).performClick();
		// The login screen closes itself after success, so the stored uid and AppData are read
		// only once it is finishing.
		waitFor(login::isFinishing);
		// Both copies must match: the preferences keep the uid across starts, and AppData holds it
		// for the running app.
		assertEquals(uid, UtilSPutil.getInstance(login).getString("uid"));
		assertEquals(uid, AppData.uid);
		assertEquals("mum@example.com", AppData.vo.getEmail());
		next(login, HomeActivity.class);
	}

	@Test
	public void loginRefusesBadInputKeepsTheButtonAfterAWrongPasswordAndReturnsForAction1() throws Exception {
		registerOnBackend(server, "dad@example.com", "secret2");
		// Action 1 makes a successful login return without starting another screen, which the null
		// next-started activity at the end confirms.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("action", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Each step fills in one more field, so the toasts come in this order: empty email,
		// malformed email, missing password, then the backend's refusal of a wrong password.
		clickAndExpectToast(login, R.id.activity_login_btn, "请输入邮箱！");
		type(login, R.id.activity_login_username, "dad@example");
		clickAndExpectToast(login, R.id.activity_login_btn, "请输入正确的邮箱地址");
		type(login, R.id.activity_login_username, "dad@example.com");
		clickAndExpectToast(login, R.id.activity_login_btn, "请填写密码！");
		type(login, R.id.activity_login_password, "wrong!");
		clickAndExpectToast(login, R.id.activity_login_btn, "邮箱或密码错误");
		// After a refused password the button is usable again and no uid is set, so the user can
		// simply retry.
		assertTrue(login.findViewById(R.id.activity_login_btn).isEnabled());
		assertEquals("", AppData.uid);
		type(login, R.id.activity_login_password, "secret2");
		login.findViewById(R.id.activity_login_btn).performClick();
		waitFor(login::isFinishing);
		assertEquals("dad@example.com", AppData.vo.getEmail());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerFromTheLoginScreenLogsTheNewUserInAndOpensHome() throws Exception {
		HomeActivity home = meTab();
		home.findViewById(R.id.activity_user_login_layout).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		login.findViewById(R.id.activity_login_registered).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.activity_register_username, "kid@example.com");
		type(register, R.id.activity_register_password, "secret3");
		// No account is created beforehand. The register screen itself creates the user and then
		// leaves it logged in.
		register.findViewById(R.id.activity_register_btn).performClick();
		waitFor(register::isFinishing);
		// The new uid is not known in advance, so it is only checked to be non-empty and equal to
		// the one saved in preferences.
		assertFalse(AppData.uid.isEmpty());
		assertEquals(AppData.uid, UtilSPutil.getInstance(register).getString("uid"));
		assertEquals("kid@example.com", AppData.vo.getEmail());
		HomeActivity after = next(register, HomeActivity.class);
		// Reopening the me tab on the home screen that register started must show the new email.
		after.findViewById(R.id.activity_main_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(after.getWindow().getDecorView()).contains("kid@example.com"));
	}

	@Test
	public void registerRefusesEachBadInputAndATakenEmail() throws Exception {
		registerOnBackend(server, "taken@example.com", "secret4");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The refusals come in order: empty username, missing password, malformed email, short
		// password, then the backend's report that the email is taken.
		clickAndExpectToast(register, R.id.activity_register_btn, "请填写用户名！");
		type(register, R.id.activity_register_username, "taken");
		clickAndExpectToast(register, R.id.activity_register_btn, "请填写密码！");
		// Five characters are refused by the length rule, and the six-character "123456" below
		// passes it.
		type(register, R.id.activity_register_password, "12345");
		clickAndExpectToast(register, R.id.activity_register_btn, "请输入正确的邮箱地址");
		type(register, R.id.activity_register_username, "taken@example.com");
		clickAndExpectToast(register, R.id.activity_register_btn, "密码需大于5位！");
		type(register, R.id.activity_register_password, "123456");
		clickAndExpectToast(register, R.id.activity_register_btn, "该邮箱已被注册");
		// A refusal by the backend leaves the button enabled and the screen open.
		assertTrue(register.findViewById(R.id.activity_register_btn).isEnabled());
		assertFalse(register.isFinishing());
	}

	@Test
	public void qqAndWeiboSignInSayTheyAreNotAvailableAndStayUsable() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("action", 0);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		View qq = login.findViewById(R.id.activity_login_qq);
		View sina = login.findViewById(R.id.activity_login_sina);
		// QQ and Weibo sign-in only show a toast. Both buttons stay enabled and the login screen
		// stays open.
		clickAndExpectToast(login, R.id.activity_login_qq, "QQ服务在此不可用");
		assertTrue(qq.isEnabled());
		clickAndExpectToast(login, R.id.activity_login_sina, "新浪微博服务在此不可用");
		assertTrue(sina.isEnabled());
		assertFalse(login.isFinishing());
	}
}

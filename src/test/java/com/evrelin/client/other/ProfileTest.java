/*
 * Covers the me tab with and without a login, editing the profile in InfoActivity and reloading it
 * at the next start, and taking or picking an avatar through CameraActivity and the crop step.
 * startLoggedIn imitates a returning user by writing the uid and the first-run flag to shared
 * preferences before MainActivity starts, then follows the app to home. The DeviceCamera shadow
 * replaces Camera.takePicture so a shot produces real JPEG bytes. Pickers inside dialogs are
 * driven through their views: a value is set on the DatePicker or NumberPicker, then the dialog's
 * button is clicked.
 */
package com.evrelin.client.other;

import static com.evrelin.client.other.AccountTest.meTab;
import static com.evrelin.client.other.AccountTest.registerOnBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrelin.client.BackendTestBase;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.camera.MySurfaceView;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.welcome.MainActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

public class ProfileTest extends BackendTestBase {

	/** Starts the app as a user who logged in earlier does, and opens the me tab. */
	static HomeActivity startLoggedIn(String uid) throws Exception {
		// The preferences must be written before MainActivity is built, because the app reads them
		// as it starts.
		UtilSPutil prefs = UtilSPutil.getInstance(RuntimeEnvironment.getApplication());
		prefs.setString("uid", uid);
		prefs.setBoolean("isFirst", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// idleFor moves the looper clock two seconds on, running MainActivity's delayed work, and
		// the wait then holds until it has started the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// peekNextStartedActivity leaves the intent in place, so next() can still take it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		HomeActivity home = next(main, HomeActivity.class);
		home.findViewById(R.id.activity_main_me).performClick();
		waitFor(() -> true);
		return home;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void pickDate(InfoActivity info, String tag, int year, int month, int day) throws Exception {
		waitFor(() -> true);
		// Each date field opens its picker fragment under its own tag, which the caller passes in.
		DialogFragment picker = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag(tag);
		// The fragment's first child holds the DatePicker at index 0 and the confirm button at
		// index 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0);
		((DatePicker) root.getChildAt(0)).updateDate(year, month, day);
		root.getChildAt(1).performClick();
		waitFor(() -> true);
	}

	private static void pickSex(int id, int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.wv_sex)).setValue(which);
		dialog.findViewById(id).performClick();
	}

	@Test
	public void meTabShowsTheUserAndOpensEachOfItsScreens() throws Exception {
		HomeActivity home = startLoggedIn(registerOnBackend(server, "mum@example.com", "secret1"));
		List<String> shown = texts(home.getWindow().getDecorView());
		// A new user with no nickname shows the placeholder text next to the email.
		assertTrue(shown.toString(), shown.contains("未设置昵称") && shown.contains("mum@example.com"));
		int[] rows = { R.id.activity_user_info_layout, R.id.activity_user_set_img, R.id.activity_user_msg_layout,
				R.id.activity_user_collect_layout };
		Class<?>[] screens = { InfoActivity.class, SettingActivity.class, MessageActivity.class, CollectActivity.class };
		// Each row opens its own screen. Because getNextStartedActivity removes the intent, each
		// pass sees only the start from its own click.
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		View picture = home.findViewById(R.id.iv_minepic);
		// The click is repeated inside the wait, since a tap before the picture data has arrived
		// starts nothing, as the logged-out test shows.
		waitFor(() -> {
			picture.performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		MinePicActivity pic = next(home, MinePicActivity.class);
		assertEquals("本周的亲子时光", text(pic, R.id.tv_desc));
	}

	@Test
	public void meTabLoggedOutPromptsLoginAndRefusesInfoAndAPictureNotYetLoaded() throws Exception {
		// Setting no active network keeps the picture from loading, so tapping it gives the
		// network toast instead of opening a screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HomeActivity home = meTab();
		assertEquals(View.VISIBLE, home.findViewById(R.id.activity_user_login_no).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.activity_user_login_yes).getVisibility());
		home.findViewById(R.id.activity_user_info_layout).performClick();
		waitFor(() -> "请登录!".equals(ShadowToast.getTextOfLatestToast()));
		home.findViewById(R.id.iv_minepic).performClick();
		assertTrue(ShadowToast.showedToast("网络不稳定，图片无法加载"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void profileIsEditedSavedAndShownAgainAtTheNextStart() throws Exception {
		String uid = registerOnBackend(server, "mum@example.com", "secret1");
		HomeActivity home = startLoggedIn(uid);
		home.findViewById(R.id.activity_user_info_layout).performClick();
		InfoActivity info = next(home, InfoActivity.class);
		// An empty nickname is refused before anything is sent.
		info.findViewById(R.id.activity_info_save_layout).performClick();
		waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) info.findViewById(R.id.et_name)).setText("小明&小红+妈妈");
		info.findViewById(R.id.activity_info_birthday).performClick();
		pickDate(info, "mdatepicker", 1988, 4, 20);
		info.findViewById(R.id.activity_info_sex_layout).performClick();
		// Sex picker value 1 is stored as "2", and value 0 for the child gives the other choice.
		pickSex(R.id.rl_yes, 1);
		info.findViewById(R.id.activity_info_age_layout).performClick();
		pickDate(info, "bdatepicker", 2018, 0, 3);
		info.findViewById(R.id.activity_info_bbsex_layout).performClick();
		pickSex(R.id.rl_yes, 0);
		info.findViewById(R.id.activity_info_save_layout).performClick();
		waitFor(info::isFinishing);
		assertEquals("小明&小红+妈妈", AppData.vo.getName());
		assertEquals("2", AppData.vo.getSex());

		// Clearing AppData.vo means the values shown after the restart must be reloaded for the
		// uid, not taken from memory.
		AppData.vo = null;
		HomeActivity again = startLoggedIn(uid);
		assertTrue(texts(again.getWindow().getDecorView()).contains("小明&小红+妈妈"));
		again.findViewById(R.id.activity_user_info_layout).performClick();
		InfoActivity shown = next(again, InfoActivity.class);
		assertEquals("小明&小红+妈妈", ((EditText) shown.findViewById(R.id.et_name)).getText().toString());
		// Dates come back without zero padding and with the month plus one, matching the
		// zero-based values picked above.
		assertEquals("1988-5-20", text(shown, R.id.tv_birthday));
		assertEquals("女", text(shown, R.id.tv_sex));
		assertEquals("2018-1-3", text(shown, R.id.tv_age));
		assertEquals("男", text(shown, R.id.tv_bbsex));
	}

	/** The device's camera, which hands a real JPEG to the picture callback a moment later. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * A 40×30 bitmap is compressed to JPEG at quality 90. The callback is posted to the main
		 * looper, so it arrives after takePicture returns. The shutter and raw callbacks are never
		 * called.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), null));
		}
	}

	/**
	 * Opens the avatar dialog, chooses the given row, and returns the intent the info screen
	 * started for a result.
	 */
	private static Intent chooseInCameraDialog(InfoActivity info, int row) {
		info.findViewById(R.id.activity_info_touxiang_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		return shadowOf(info).getNextStartedActivityForResult().intent;
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void avatarIsShotOrPickedThenCroppedShownAndUploaded() throws Exception {
		// Two camera infos are registered so that switching sides has a camera id 1 to move to.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		HomeActivity home = startLoggedIn(registerOnBackend(server, "mum@example.com", "secret1"));
		home.findViewById(R.id.activity_user_info_layout).performClick();
		InfoActivity info = next(home, InfoActivity.class);

		Intent shoot = chooseInCameraDialog(info, R.id.dialog_camera_taking_pic_layout);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shoot).setup().get();
		ViewGroup frame = (ViewGroup) camera.findViewById(R.id.camera_surface_view);
		MySurfaceView surface = (MySurfaceView) frame.getChildAt(0);
		// Each registered holder callback is told the surface exists, the step a real surface
		// would trigger.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The surface's private camera field is read by reflection, to inspect the parameters the
		// screen sets.
		Camera device = ReflectionHelpers.getField(surface, "camera");
		// Each flash click moves to the next mode, giving on, off, then auto.
		for (String mode : new String[] { "on", "off", "auto" }) {
			camera.findViewById(R.id.camera_flash).performClick();
			assertEquals(mode, device.getParameters().getFlashMode());
		}
		// With zoom allowed up to 1, volume up raises it to 1, a second volume up stays at the
		// maximum, and volume down returns it to 0.
		device.getParameters().set("zoom-supported", "true");
		device.getParameters().set("max-zoom", "1");
		int[] keys = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN };
		int[] zooms = { 1, 1, 0 };
		for (int i = 0; i < keys.length; i++) {
			camera.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
			assertEquals(zooms[i], device.getParameters().getZoom());
		}
		camera.findViewById(R.id.camera_side_change).performClick();
		assertEquals(1, surface.getCameraID());
		// The first shot replaces the preview with an ImageView and hides the side switch. The
		// next click brings the surface back, and the third shoots again.
		camera.findViewById(R.id.camera_shot).performClick();
		waitFor(() -> true);
		assertTrue(frame.getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, camera.findViewById(R.id.camera_side_change).getVisibility());
		camera.findViewById(R.id.camera_shot).performClick();
		assertEquals(surface, frame.getChildAt(0));
		camera.findViewById(R.id.camera_shot).performClick();
		waitFor(() -> true);
		// After a shot, the flash button's click closes the screen with RESULT_OK.
		camera.findViewById(R.id.camera_flash).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The photo is written as touxiang.jpg in the directory passed as the "path" extra.
		File photo = new File(shoot.getStringExtra("path"), "touxiang.jpg");
		assertTrue(photo.length() > 0);

		// Returning the camera's result makes the info screen start a crop of the photo's file
		// Uri.
		shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries its bitmap under "data". It is shown as the avatar, and then the
		// upload sets AppData.vo's image URL to the one the backend returns.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView head = (ImageView) info.findViewById(R.id.activity_info_touxiang_img);
		assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
		waitFor(() -> "http://app-server.example/app/img/head1.jpg".equals(AppData.vo.getUser_img()));

		// Picking from the gallery uses ACTION_PICK, and the chosen Uri goes straight to the crop
		// step.
		Intent pick = chooseInCameraDialog(info, R.id.dialog_camera_select_pic_layout);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(chosen, crop.getData());
	}
}

/*
 * Covers the collect and message screens reached from the me tab. With a logged-in user,
 * collections come from the backend, seeded by posting to collectinfo.php, and a long-press delete
 * removes the item there. With nobody logged in, they come from the local AcTableDaoImpl table,
 * and a delete empties it. Rows are located by the text they show inside the
 * PullToRefreshListView's inner ListView.
 */
package com.evrelin.client.other;

import static com.evrelin.client.other.AccountTest.meTab;
import static com.evrelin.client.other.AccountTest.post;
import static com.evrelin.client.other.AccountTest.registerOnBackend;
import static com.evrelin.client.other.ProfileTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.BackendTestBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.home.HomeActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

public class CollectMessageTest extends BackendTestBase {

	/** The list row that shows the given text, or null. */
	private static View row(Activity activity, String text) {
		// Only the children the ListView has laid out are searched, so a row scrolled out of view
		// counts as absent.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView1)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Holds a finger on the row past the long-press timeout, lifts it, and confirms the delete dialog. */
	private static void deleteByLongPress(View row) {
		// Touches go to the row's acNode, the same view whose click opens the details screen.
		View node = row.findViewById(R.id.acNode);
		// The down event starts a press at (5, 5). Idling one second of looper time lets the
		// long-press callback fire before the finger is lifted.
		node.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// An event time of 1000 ms matches the second that has just passed on the looper clock.
		node.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		// The long press leaves its confirm dialog as the latest dialog, and its ok button
		// confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void collectionsShowTheServersListOpenARowAndDeleteOnTheServer() throws Exception {
		String uid = registerOnBackend(server, "mum@example.com", "secret1");
		// Items 2 and 4 are collected for this user on the backend before the app starts, so the
		// screen must load both from there.
		post(server, "/app/collectinfo.php", "uid=" + uid + "&id=2");
		post(server, "/app/collectinfo.php", "uid=" + uid + "&id=4");
		HomeActivity home = startLoggedIn(uid);
		home.findViewById(R.id.activity_user_collect_layout).performClick();
		CollectActivity collect = next(home, CollectActivity.class);
		waitFor(() -> row(collect, "阳光农场亲子喂养小动物") != null && row(collect, "周末亲子博物馆奇妙夜") != null);
		row(collect, "周末亲子博物馆奇妙夜").findViewById(R.id.acNode).performClick();
		Intent details = shadowOf(collect).getNextStartedActivity();
		assertEquals(AcDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The activity row passes its id to AcDetailsActivity as a string extra named "id".
		assertEquals("4", details.getStringExtra("id"));
		deleteByLongPress(row(collect, "周末亲子博物馆奇妙夜"));
		waitFor(() -> row(collect, "周末亲子博物馆奇妙夜") == null);
		assertTrue(row(collect, "阳光农场亲子喂养小动物") != null);
		// The backend is asked directly, so the test also proves the delete reached the server:
		// only item 2 is still listed.
		String kept = post(server, "/app/collectlist.php", "uid=" + uid);
		assertTrue(kept, kept.contains("\"id\":\"2\"") && !kept.contains("\"id\":\"4\""));
	}

	@Test
	public void collectionsLoggedOutComeFromTheLocalTableAndAreDeletedThere() throws Exception {
		// The local table is filled directly while nobody is logged in, so the screen can only
		// show this row by reading that table.
		AcTableDaoImpl table = new AcTableDaoImpl(RuntimeEnvironment.getApplication());
		CollectAcVO article = new CollectAcVO();
		article.setId("20");
		article.setTitle("阳光农场亲子攻略");
		article.setType("0");
		article.setLat("31.1905");
		article.setLng("121.7005");
		table.insert(article);
		HomeActivity home = meTab();
		home.findViewById(R.id.activity_user_collect_layout).performClick();
		CollectActivity collect = next(home, CollectActivity.class);
		waitFor(() -> row(collect, "阳光农场亲子攻略") != null);
		row(collect, "阳光农场亲子攻略").findViewById(R.id.acNode).performClick();
		// The locally stored row opens ContentDetailsActivity, not AcDetailsActivity.
		assertEquals(ContentDetailsActivity.class.getName(),
				shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
		deleteByLongPress(row(collect, "阳光农场亲子攻略"));
		waitFor(() -> row(collect, "阳光农场亲子攻略") == null);
		// The long press and delete must not start any screen of their own.
		assertNull(shadowOf(collect).getNextStartedActivity());
		assertTrue(table.find().isEmpty());
	}

	@Test
	public void messagesShowWhatMessagePhpHolds() throws Exception {
		HomeActivity home = meTab();
		home.findViewById(R.id.activity_user_msg_layout).performClick();
		MessageActivity messages = next(home, MessageActivity.class);
		waitFor(() -> row(messages, "欢迎使用") != null && row(messages, "本周推荐") != null);
		List<String> shown = texts(row(messages, "本周推荐"));
		assertTrue(shown.toString(), shown.contains("博物馆奇妙夜正在进行，快去报名吧。"));
		// The expected text is the date 86,400,000 ms (one day) before now, in yyyy/MM/dd form, as
		// the message row shows it.
		String yesterday = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertTrue(shown.toString(), shown.contains(yesterday));
	}
}

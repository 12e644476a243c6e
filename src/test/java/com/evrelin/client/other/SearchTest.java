/*
 * Drives the search screen under Robolectric through clicks, text changes and list drags, then
 * asserts on the keyword box, the result list's row counts, the history list, toasts and view
 * bounds. Setup builds a fresh SearchActivity before each test and keeps its keyword box,
 * pull-to-refresh result list and hot-word grid in fields. It then holds the test until the grid
 * shows five word nodes, so every test starts with the hot words loaded. The third test runs on a
 * 320dp by 533dp hdpi screen, which at 1.5 pixels per dp is 480 by 800 pixels.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evrelin.client.JobsTestBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.example.kumi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SearchTest extends JobsTestBase {

	private SearchActivity search;
	private EditText keyword;
	private PullToRefreshListView list;
	private View words;

	@Before
	public void startSearch() throws Exception {
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		keyword = (EditText) search.findViewById(R.id.keyword);
		list = (PullToRefreshListView) search.findViewById(R.id.listView);
		words = search.findViewById(R.id.activity_search_gridview);
		// The first test's list of five words and its click on index 4 both depend on this count
		// being reached first.
		waitFor(() -> shown(words, R.id.searchNode).size() == 5);
	}

	@Test
	public void aHotWordFliesIntoTheBoxAndTypedKeywordsListTheirMatchesPaged() throws Exception {
		assertEquals(Arrays.asList("亲子", "农场", "手工", "博物馆", "草莓"), texts(words));
		shown(words, R.id.searchNode).get(4).performClick();
		idle(1); // the word's flight into the box ends, then the search starts
		waitFor(() -> list.getRefreshableView().getAdapter() != null && rows(list) == 2);
		assertEquals("草莓", keyword.getText().toString());

		keyword.setText("亲子");
		search.findViewById(R.id.activity_search_img).performClick();
		// A first page has 10 rows, and the upward pull adds the next page to it, so the count
		// grows to 20 rather than being replaced.
		waitFor(() -> rows(list) == 10);
		pullUp(list);
		waitFor(() -> rows(list) == 20);
		keyword.setText("农场");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyboard's search action runs a new search that replaces both pages, so the count
		// drops from 20 to the 4 rows of the new keyword.
		waitFor(() -> rows(list) == 4);

		// a keyword from the history is the one that the next page is asked for
		keyword.setText("");
		// Typing a one-character prefix of a keyword searched earlier is what fills the history
		// list with that keyword.
		keyword.setText("亲");
		View history = search.findViewById(R.id.lv_list);
		waitFor(() -> texts(history).contains("亲子"));
		shown(history, R.id.tv_key).get(0).performClick();
		waitFor(() -> rows(list) == 10);
		pullUp(list);
		waitFor(() -> rows(list) == 20);

		// a new search's reply is not taken for the page that a pull asks for before it comes
		list.getRefreshableView().setSelection(19);
		idle(1);
		keyword.setText("农场");
		search.findViewById(R.id.activity_search_img).performClick();
		Thread.sleep(500); // the search has gone out, and its reply is not taken yet, when the pull comes
		drag(list, 400, 100);
		// 4 rows means the list holds only the new search's result, neither the old 20 nor the
		// page that the pull asked for.
		waitFor(() -> rows(list) == 4);
	}

	@Test
	public void emptyAndUnmatchedKeywordsAreToldAndSearchedOnesAreOfferedUntilCleared() throws Exception {
		search.findViewById(R.id.activity_search_img).performClick();
		// The empty-box toast is checked at once, with no wait, while the unmatched keyword's
		// toast only comes with the reply.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		keyword.setText("火星");
		search.findViewById(R.id.activity_search_img).performClick();
		waitFor(() -> "亲，暂时没有哦 我们会努力更新".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(words.isShown());

		final View history = search.findViewById(R.id.lv_list);
		keyword.setText("");
		keyword.setText("火");
		// The history offers the searched keyword followed by a clear row; index 1 below is that
		// clear row.
		waitFor(() -> texts(history).equals(Arrays.asList("火星", "清除历史记录")));
		shown(history, R.id.tv_key).get(1).performClick();
		keyword.setText("");
		keyword.setText("火");
		idle(1);
		assertEquals(Arrays.asList(), texts(history));
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void theHeaderShowsEachControlWholeAt480By800() throws Exception {
		keyword.setText("亲");
		idle(1);
		Rect back = bounds(R.id.back), box = bounds(R.id.keyword), clear = bounds(R.id.clearBtn), go = bounds(R.id.activity_search_img);
		// Each rectangle is the on-screen part of the control in window coordinates, so a control
		// that is clipped fails the order or containment checks; the message prints all four
		// rectangles.
		assertTrue(back + " " + box + " " + clear + " " + go, back.right <= box.left && box.right <= go.left && box.contains(clear));
	}

	private Rect bounds(int id) {
		Rect bounds = new Rect();
		search.findViewById(id).getGlobalVisibleRect(bounds);
		return bounds;
	}
}

/*
 * Builds a topic list with topic id 1 and a category list with type 6, each a
 * PullToRefreshListView, and checks their paging by row counts after upward pulls. The topic list
 * has one header row before its activities, so 1 + 10 is a full first page and 1 + 11 means a
 * second page of one.
 */
package com.evrelin.client.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.client.JobsTestBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class TopicAndCategoryListTest extends JobsTestBase {

	@Test
	public void aTopicShowsItsHeaderAndTitleAndPagesItsActivities() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialListActivity.class).putExtra("id", "1");
		SpecialListActivity topic = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) topic.findViewById(R.id.listView1);
		waitFor(() -> rows(list) == 1 + 10);
		assertEquals("周末去农场", ((TextView) topic.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) topic.findViewById(R.id.project_bg_img)).getDrawable());
		pullUp(list);
		waitFor(() -> rows(list) == 1 + 11);
		pullUp(list);
		// The third pull comes after all 11 activities are loaded, so no loading row may appear.
		assertFalse("all loaded: no more to pull", texts(list).contains("正在加载..."));
	}

	@Test
	public void aCategoryListsItsActivitiesPagedAndARowOpensItsDetails() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class).putExtra("type", "6");
		ClassifyActivity category = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) category.findViewById(R.id.listView1);
		waitFor(() -> rows(list) == 10);
		pullUp(list);
		waitFor(() -> rows(list) == 11);
		idle(1);
		List<View> rows = shown(list, R.id.acNode);
		// After the pull, the last shown activity node is the eleventh row, which is expected to
		// open the details of activity 20.
		rows.get(rows.size() - 1).performClick();
		assertEquals("20", opened(category, ContentDetailsActivity.class).getStringExtra("id"));
	}
}

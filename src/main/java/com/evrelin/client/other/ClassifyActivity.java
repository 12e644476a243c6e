/*
 * Lists one category's activities in a pull-to-refresh list and pages through them with
 * ClassifyController. onCreate loads page 1 as type 0, pull-down reloads page 1 as type 2, and
 * pull-up asks for page+1 as type 1. The controller answers with initScreen, refreshScreen or
 * loadScreen, or with errorDeal on failure. After each load, isLoadMore compares the server total
 * with the rows shown to decide whether pull-up stays enabled.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshBase.OnRefreshListener2;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.other.controller.ClassifyController;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类活动列表，extra "type"为分类
 */
public class ClassifyActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_back;
	private PullToRefreshListView listView1;
	private LProgressBar progressBar;

	private ClassifyController controller;
	private AcListAdapter adapter;

	private String type;
	/**
	 * Last page actually shown; only loadScreen advances it and only pull-down resets it to 1.
	 */
	private int page = 1;
	private int total = 0;

	/**
	 * One map reused for every request; each getData overwrites its four keys.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		// The category stays fixed for the activity's life and goes into every request.
		type = getIntent().getExtras().getString("type");
		controller = new ClassifyController(this);
		init();
		getData(1, 0);
	}

	/**
	 * @param flag 0初始化,1追加,2刷新
	 */
	private void getData(int page, int flag) {
		map.put("page", page + "");
		map.put("limit", AppData.PAGE_SIZE + "");
		// The backend reads the category as type; ClassifyManager keys its cache by id.
		map.put("type", type);
		map.put("id", type);
		controller.getData(map, flag);
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		progressBar = (LProgressBar) findViewById(R.id.progressBar1);

		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new AcListAdapter(this, null);
		listView1.setAdapter(adapter);
		listView1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(page, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is advanced in loadScreen, when the next page arrives.
				getData(page + 1, 1);
			}
		});
	}

	public void initScreen(AcData data) {
		// Called on success too, to hide the progress bar and end the pull animation.
		errorDeal();
		total = data.getTotal();
		// Replaces the rows rather than adding to them, so a refresh discards pages loaded
		// earlier.
		adapter.setData(data.getAcData());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getCount());
	}

	public void refreshScreen(AcData data) {
		initScreen(data);
	}

	public void loadScreen(AcData data) {
		// If a page request fails this never runs, so the next pull-up asks for the same page
		// again.
		page++;
		errorDeal();
		total = data.getTotal();
		adapter.addData(data.getAcData());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getCount());
	}

	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
		listView1.onRefreshComplete();
	}

	/**
	 * Example: a total of 25 with 20 rows shown gives BOTH, so pull-up can fetch more; once 25
	 * rows are shown only pull-down remains.
	 */
	private void isLoadMore(int total, int currentTotal) {
		if (total > currentTotal) {
			listView1.setMode(Mode.BOTH);
		} else {
			listView1.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finishAnim(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held Back key closes the screen; returning true skips the
		// default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows collected activities from one of two sources chosen by whether AppData.uid is empty.
 * Without a uid, it reads every row of the local ac_table once and sends no request. With a uid,
 * it pages through the server via CollectController: page 1 as type 0, page 1 again on pull-down
 * as type 2, and page+1 on pull-up as type 1. After each reply, isLoadMore decides whether pull-up
 * stays on.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshBase.OnRefreshListener2;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.other.controller.CollectController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏：登录后取自服务器，未登录时取自本地ac_table
 */
public class CollectActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_back;
	private PullToRefreshListView listView1;
	private LProgressBar progressBar;

	private CollectController controller;
	private CollectAcAdapter adapter;

	/**
	 * Last page shown from the server; pull-down resets it to 1.
	 */
	private int page = 1;
	private int total = 0;

	/**
	 * Reused for every request; getData overwrites page, limit and uid each time.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		controller = new CollectController(this);
		init();
		// With no uid, the local rows are shown once and the pull modes are disabled; the progress
		// bar is hidden here because errorDeal never runs on this path.
		if (StrUtil.isEmpty(AppData.uid)) {
			listView1.setMode(Mode.DISABLED);
			progressBar.setVisibility(View.GONE);
			adapter.setData(new AcTableDaoImpl(this).find());
			adapter.notifyDataSetChanged();
		} else {
			getData(1, 0);
		}
	}

	/**
	 * @param flag 0初始化,1追加,2刷新
	 */
	private void getData(int page, int flag) {
		map.put("page", page + "");
		map.put("limit", AppData.PAGE_SIZE + "");
		map.put("uid", AppData.uid);
		controller.getData(map, flag);
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		progressBar = (LProgressBar) findViewById(R.id.progressBar1);

		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new CollectAcAdapter(this, null);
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

	public void initScreen(CollectResult data) {
		errorDeal();
		total = data.getTotal();
		// Replaces all rows, so a pull-down refresh drops any pages appended before.
		adapter.setData(data.getSuccess());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getCount());
	}

	public void refreshScreen(CollectResult data) {
		initScreen(data);
	}

	public void loadScreen(CollectResult data) {
		// Advanced only here, after a page arrives; a failed pull-up leaves page unchanged, so the
		// next one retries it.
		page++;
		errorDeal();
		total = data.getTotal();
		adapter.addData(data.getSuccess());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getCount());
	}

	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
		listView1.onRefreshComplete();
	}

	private void isLoadMore(int total, int currentTotal) {
		// Example: a total of 30 with 20 rows shown enables pull-up; once 30 rows are shown only
		// pull-down remains.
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
		// Only the first event of a held Back key is handled; returning true stops the default
		// Back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

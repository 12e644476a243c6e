/*
 * Shows a pull-to-refresh list of activities that AcController loads page by page.
 * onActivityCreated wires the views, makes the controller and asks for page 1 as an initial load
 * (type 0). Pulling down asks for page 1 as a refresh (type 2), and pulling up asks for page + 1
 * as an append (type 1). The controller answers through initScreen, refreshScreen or
 * LoadMoreScreen, or through closeRefresh on any error. After each non-empty reply, isPaging
 * compares the server total with the rows held and allows pull-up only while more rows remain.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.home.controller.AcController;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

public class AcFragment extends Fragment {

	private View view;

	private PullToRefreshListView listView;// 活动列表
	private LProgressBar progressBar;// 进入页面的进度条
	private AcListAdapter adapter;
	private AcController controller;
	/**
	 * One map serves all requests; each getData call overwrites the same three keys before
	 * sending.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private int total = 0, page = 1;// 活动总数,页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_ac_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs before the first request because every reply callback touches listView and
		// progressBar.
		init();
		controller = new AcController(this);
		getData(1, 0);
	}

	/**
	 * 异步获取活动
	 * 
	 * @param page
	 *            页数
	 * @param type
	 *            0初始化,1追加,2刷新
	 */
	private void getData(int page, int type) {
		map.put("page", page + "");
		map.put("limit", AppData.PAGE_SIZE + "");
		map.put("type", "1");
		controller.getData(map, type);
	}

	/**
	 * 初始化
	 */
	private void init() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		progressBar = (LProgressBar) view.findViewById(R.id.progressBar1);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the page here lets the next pull-up ask for page 2.
				page = 1;
				getData(1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is advanced when the next page arrives, so after a failed load the same page
				// is asked for again.
				getData(page + 1, 1);
			}
		});
	}

	/**
	 * Builds the list through initScreen when the first load left no adapter. An empty reply leaves
	 * the old rows and the mode untouched.
	 */
	public void refreshScreen(AcData data) {
		listView.onRefreshComplete();
		if (adapter == null) {
			initScreen(data);
			return;
		}
		total = data.getTotal();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			adapter.setData(data.getAcData());
			adapter.notifyDataSetChanged();
			isPaging(total, adapter.getData().size());
		}
	}

	/**
	 * 初始化数据到screen
	 */
	public void initScreen(AcData data) {
		progressBar.setVisibility(View.GONE);
		total = data.getTotal();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			if (adapter == null) {
				adapter = new AcListAdapter(
						(BaseActivity) getActivity(),
						data.getAcData());
				// The layout animation is attached only when the adapter is first created.
				listView.setLayoutAnimation(LayoutAnimationTool
						.getLayoutAnimationController2Alpha());
				listView.setAdapter(adapter);
			} else {
				adapter.setData(data.getAcData());
				adapter.notifyDataSetChanged();
			}
			isPaging(total, adapter.getData().size());
		}
	}

	/**
	 * 追加列表数据
	 * 
	 * @param data
	 */
	public void LoadMoreScreen(AcData data) {
		// The page advances even when the reply holds no rows.
		page = page + 1;
		listView.onRefreshComplete();
		total = data.getTotal();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			adapter.addData(data.getAcData());
			adapter.notifyDataSetChanged();
			isPaging(total, adapter.getData().size());
		}
	}

	/**
	 * 判断是否需要上拉下拉
	 * 
	 * @param total
	 *            总数
	 * @param currentTotal
	 *            当前已有总数
	 */
	private void isPaging(int total, int currentTotal) {
		// With a total of 45 and 20 rows held, BOTH allows a pull-up for more; with 20 of 20, only
		// pull-down remains. The two tests are complementary, so exactly one mode is set.
		if (total > currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (total <= currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * 加载异常的处理(加载数据的事后必须调用此方法停止刷新)
	 */
	public void closeRefresh() {
		// AcController calls this from each of its error callbacks. It also hides the first-load
		// progress bar, because a failed first load never reaches initScreen.
		listView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
	}
}

/*
 * Shows a paged grid of recommended items, with pull-down refresh and pull-up load-more. getData
 * fills in the page and limit parameters and passes a type to RecommendController: 0 for the first
 * load, 1 for the next page and 2 for a refresh. Results come back through initScreen,
 * loadMoreScreen, refreshScreen or errorDeal, each of which closes the pull indicator. page counts
 * the pages shown, and isPaging turns load-more on only while fewer items are shown than the
 * server's total.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.kumi.R;
import com.evrelin.base.vo.RecommendVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshGridView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.RecommendAdapter;
import com.evrelin.client.home.controller.RecommendController;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * @TODO 推荐Fragment<br/>
 * 
 */
public class RecommendFragment extends Fragment {

	private View view;
	/**
	 * total is the server's item count from the last first load or refresh; page is the last page
	 * loaded and is reset to 1 on refresh.
	 */
	private int total = 0, page = 1;
	private RecommendAdapter lAdapter;
	private RecommendController controller;
	private LProgressBar progressBar;
	/**
	 * Reused for every request, so its page and limit entries are overwritten each time.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private PullToRefreshGridView gridView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_recommend, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		controller = new RecommendController(this);
		getData(1, 0);
	}

	/**
	 * The page argument shadows the field; only the callers change the field.
	 */
	public void getData(int page, int type) {
		map.put("page", String.valueOf(page));
		map.put("limit", String.valueOf(AppData.PAGE_SIZE));
		controller.getData(map, type);
	}

	private void init() {
		gridView1 = (PullToRefreshGridView) view.findViewById(R.id.gridView1);
		progressBar = (LProgressBar) view.findViewById(R.id.progressBar1);
		gridView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Reset before the request so that a following load-more asks for page 2.
				page = 1;
				getData(1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// page is advanced when the next page arrives, so after a failed load the same page
				// is asked for again.
				getData(page + 1, 1);
			}
		});
	}

	/**
	 * 初始化列表
	 */
	public void initScreen(RecommendVO data) {
		// Hides the progress bar shown during the first load.
		gridView1.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		total = data.getTotal();
		if (data.getRcData() != null && data.getRcData().size() > 0) {
			// The adapter is created on the first non-empty result; an empty first result leaves
			// it null until refreshScreen builds it.
			if (lAdapter == null) {
				lAdapter = new RecommendAdapter((HomeActivity) getActivity(),
						data.getRcData());
				gridView1.setAdapter(lAdapter);
			} else {
				lAdapter.setData(data.getRcData());
				lAdapter.notifyDataSetChanged();
			}
			// For example, total 45 with 20 shown turns pull-up on; total 45 with 45 shown allows
			// only pull-down.
			isPaging(total, lAdapter.getData().size());
		}
	}
	public void loadMoreScreen(RecommendVO data) {
		// The field advances only here, when a next page arrives, including an empty one.
		page += 1;
		gridView1.onRefreshComplete();
		if (data.getRcData() != null && data.getRcData().size() > 0) {
			// New items are appended after the ones already shown.
			lAdapter.addData(data.getRcData());
			lAdapter.notifyDataSetChanged();
			isPaging(total, lAdapter.getData().size());
		}
	}
	public void refreshScreen(RecommendVO data) {
		// With no grid yet (the first load failed or was empty), the refresh builds it.
		if (lAdapter == null) {
			initScreen(data);
			return;
		}
		gridView1.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		 total = data.getTotal();
		if (data.getRcData() != null && data.getRcData().size() > 0) {
			lAdapter.setData(data.getRcData());
			lAdapter.notifyDataSetChanged();
		}
		// Runs even when the refresh returned no items.
		isPaging(total, lAdapter.getData().size());
	}

	public void errorDeal() {
		gridView1.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
	}

	/*
	 * 判断是一次性加载完还是可以多次加载
	 */
	public void isPaging(int total, int currentTotal) {
		// The two checks together cover every case, so a mode is always set.
		if (total > currentTotal) {
			gridView1.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (total <= currentTotal) {
			gridView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}

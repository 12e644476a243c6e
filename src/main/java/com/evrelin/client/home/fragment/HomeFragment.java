/*
 * Builds the home screen: an auto-scrolling ad pager with a row of indicator dots, two card areas
 * for activities and topics, four category shortcuts and a search button, all inside a
 * pull-to-refresh scroll view. onActivityCreated finds the views and then asks HomeController for
 * data. Results come back through updateScreen, which closes the pull indicator and rebuilds the
 * three sections, or through errorDeal, which only closes it. One ItemClickListener handles the
 * clicks, switching on the tapped view's id and, for cards, reading its tag. The dots array and ad
 * count set by initAd are read by the page listener to pick the lit dot.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AdBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshScrollView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AdPagerAdapter;
import com.evrelin.client.home.adapter.HomeAcAdapter;
import com.evrelin.client.home.adapter.HomeRcAdapter;
import com.evrelin.client.home.controller.HomeController;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.SwitchingView3D;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;

import java.util.List;

/**
 * @TODO 首页Fragment<br/>
 * 
 */
public class HomeFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; init finds every child through it, so init must not run
	 * before onCreateView.
	 */
	private View view;
	/**
	 * Shared by the header buttons, the category views and the card adapters, which receive it in
	 * initAc and initRc.
	 */
	private ItemClickListener listener;
	/**
	 * Created on the first initAd call and reused afterwards, so the pager's listener, looping and
	 * auto-scroll are set up only once.
	 */
	private AdPagerAdapter adapter;
	/**
	 * One dot per ad, rebuilt on each initAd; dot i is lit when the pager position modulo total
	 * equals i.
	 */
	private ImageView[] tips = null;
	private TextView acRefresh, rcRefresh;
	private RelativeLayout rcRefresh_layout, acRefresh_layout;
	private LinearLayout layout;
	private HomeController controller;
	private PullToRefreshScrollView scrollView;
	private SwitchingView3D switchingView1, switchingView2;
	private AutoScrollViewPager pager;
	private ImageView search;
	/**
	 * Ad count from the latest initAd, used as the modulus that maps pager positions to dots.
	 */
	private int total = 0;
	private TextView type1, type2, type3, type4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_home, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Made before init, because init hands it to each clickable view.
		listener = new ItemClickListener();
		init();
		controller = new HomeController(this);
		// 0 on the first load; the pull-to-refresh handler passes 1 instead.
		controller.getData(0);
	}

	public void updateScreen(HomeData result) {
		// Closes the pull indicator before the ads, activities and topics are rebuilt, in that
		// order.
		scrollView.onRefreshComplete();
		initAd(result.getAdData());
		initAc(result.getAcData());
		initRc(result.getRcData());
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		search = (ImageView) view.findViewById(R.id.searchBtn);
		acRefresh = (TextView) view.findViewById(R.id.acRefreshBtn);
		rcRefresh = (TextView) getActivity().findViewById(R.id.rcRefreshBtn);
		rcRefresh_layout = (RelativeLayout) view.findViewById(R.id.rcTitleView);
		acRefresh_layout = (RelativeLayout) view.findViewById(R.id.acTitleView);
		search.setOnClickListener(listener);
		acRefresh.setOnClickListener(listener);
		rcRefresh.setOnClickListener(listener);
		type1 = (TextView) view.findViewById(R.id.type1);
		type2 = (TextView) view.findViewById(R.id.type2);
		type3 = (TextView) view.findViewById(R.id.type3);
		type4 = (TextView) view.findViewById(R.id.type4);
		type1.setOnClickListener(listener);
		type2.setOnClickListener(listener);
		type3.setOnClickListener(listener);
		type4.setOnClickListener(listener);
		switchingView1 = (SwitchingView3D) view
				.findViewById(R.id.switchingView1);
		switchingView2 = (SwitchingView3D) view
				.findViewById(R.id.switchingView2);
		layout = (LinearLayout) view.findViewById(R.id.activity_home_pager_index);
		pager = (AutoScrollViewPager) view.findViewById(R.id.activity_home_pager);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.contentViewBar);
		// Only pulling down from the top is enabled; there is no load-more at the bottom.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 1 marks a refresh, as against the 0 sent on the first load.
				controller.getData(1);
			}
		});
	}

	/** 初始化广告 */
	private void initAd(List<AdBean> adList) {
		// Old dots are removed so that a refresh with fewer ads does not leave extra dots behind.
		layout.removeAllViews();
		tips = new ImageView[adList.size()];
		total = adList.size();
		for (int i = 0; i < total; i++) {
			ImageView tipImg = new ImageView(getActivity());
			tips[i] = tipImg;
			// The first dot starts lit to match the start item chosen below.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_normal);
			}
			// Each dot is 20 by 20 pixels with a 10-pixel margin on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
			tips[i].setLayoutParams(layoutParams);
			layoutParams.setMargins(10, 0, 10, 0);
			layout.addView(tips[i], layoutParams);
		}
		// On later calls only the data is swapped; tips and total have already been replaced
		// above, so the page listener picks dots from the new list.
		if (adapter == null) {
			adapter = new AdPagerAdapter((HomeActivity) getActivity(), adList);
			adapter.setLoop(true);
			ViewPager.OnPageChangeListener listener = new AdPagerListener();
			pager.setOnPageChangeListener(listener);
			pager.setAdapter(adapter);
			pager.startAutoScroll();
			pager.setInterval(4000);
			pager.setStopScrollWhenTouch(true);
			// Starts at a multiple of the ad count so that position % total is 0 and the first dot
			// is correct; with 5 ads the pager opens at item 500, and item 503 lights dot 3.
			pager.setCurrentItem((adList.size()) * 100);
		} else {
			adapter.setData(adList);
			adapter.notifyDataSetChanged();
		}
	}

	/** 初始化专题 */
	private void initRc(List<RcBean> rcList) {
		// The section is shown only for a non-empty list; a null or empty list hides both the
		// title bar and the cards.
		if (rcList != null && rcList.size() > 0) {
			rcRefresh_layout.setVisibility(View.VISIBLE);
			switchingView2.setVisibility(View.VISIBLE);
			// A single topic hides card slots homeRc2 and homeRc4. The refresh button, which
			// cycles the switching view, is shown only for three or more topics: for example, 2
			// topics hide it and 5 show it.
			if (rcList.size() == 1) {
				rcRefresh.setVisibility(View.GONE);
				switchingView2.findViewById(R.id.homeRc2)
						.setVisibility(View.GONE);
				switchingView2.findViewById(R.id.homeRc4).setVisibility(
						View.GONE);
			} else {
				switchingView2.findViewById(R.id.homeRc2).setVisibility(
						View.VISIBLE);
				switchingView2.findViewById(R.id.homeRc4).setVisibility(
						View.VISIBLE);
				if (rcList.size() == 2) {
					rcRefresh.setVisibility(View.GONE);
				} else {
					rcRefresh.setVisibility(View.VISIBLE);
				}
			}
		} else {
			rcRefresh_layout.setVisibility(View.GONE);
			switchingView2.setVisibility(View.GONE);
		}
		// The adapter is set even for a null or empty list, after the views have been hidden.
		HomeRcAdapter rcAdapter = new HomeRcAdapter((HomeActivity) getActivity(), rcList, listener);
		switchingView2.setMinNumber(3);
		switchingView2.setAdapter(rcAdapter);
	}

	/** 初始化活动 */
	private void initAc(List<AcBean> acData) {
		// Applies the same visibility rules as initRc to the activity cards: one item hides
		// homeAc2, homeAc4 and the refresh button; two items show the slots but not the button;
		// three or more show both.
		if (acData != null && acData.size() > 0) {
			acRefresh_layout.setVisibility(View.VISIBLE);
			switchingView1.setVisibility(View.VISIBLE);
			if (acData.size() == 1) {
				acRefresh.setVisibility(View.GONE);
				switchingView1.findViewById(R.id.homeAc2).setVisibility(
						View.GONE);
				switchingView1.findViewById(R.id.homeAc4).setVisibility(
						View.GONE);
			} else {
				switchingView1.findViewById(R.id.homeAc2).setVisibility(
						View.VISIBLE);
				switchingView1.findViewById(R.id.homeAc4).setVisibility(
						View.VISIBLE);
				if (acData.size() == 2) {
					acRefresh.setVisibility(View.GONE);
				} else {
					acRefresh.setVisibility(View.VISIBLE);
				}
			}
		} else {
			acRefresh_layout.setVisibility(View.GONE);
			switchingView1.setVisibility(View.GONE);
		}
		HomeAcAdapter acAdapter = new HomeAcAdapter(getActivity(), acData, listener);
		switchingView1.setMinNumber(3);
		switchingView1.setAdapter(acAdapter);
	}

	/**
	 * @ tips是小圆点的集合<br/>
	 * @ 设置选中的tip的背景<br/>
	 * @ param selectItems 选中图片的位置
	 */
	private void setImageBackground(int selectItems) {
		// Lights exactly the dot at selectItems and resets all the others, so the previous
		// selection never has to be tracked.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dot_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll stops while the fragment is paused and restarts in onResume.
		pager.stopAutoScroll();
	}
	@Override
	public void onResume() {
		super.onResume();
		pager.startAutoScroll();
	}
	
	/**
	 * Called on a failed load; it only closes the pull indicator and keeps whatever the screen
	 * showed before.
	 */
	public void errorDeal() {
		scrollView.onRefreshComplete();
	}

	/** viewPager事件监听 */
	private class AdPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Maps the ever-growing pager position back to a dot; for example, with 4 ads position 402
		 * lights dot 2.
		 */
		@Override
		public void onPageSelected(int position) {
			/** 设置圆点背景 */
			setImageBackground(position % total);
		}

	}

	/** 监听事件 */
	private class ItemClickListener implements View.OnClickListener {

		/**
		 * Switches on the clicked view's id; card views carry their bean in the view tag, which is
		 * cast to the matching type.
		 */
		@Override
		public void onClick(View v) {
			// 判断将要跳转的activity
			switch (v.getId()) {
			// 搜索监听事件
			case R.id.searchBtn:
				((HomeActivity) getActivity()).intent(SearchActivity.class);
				break;
			// 活动刷新监听事件
			case R.id.acRefreshBtn:
				// Both refresh buttons advance their switching view to its next set of cards
				// rather than fetching new data.
				switchingView1.nextView();
				break;
			// 专题刷新监听事件
			case R.id.rcRefreshBtn:
				switchingView2.nextView();
				break;
			case R.id.rcNode:
				// The tapped topic's id is passed under "id" to SpecialListActivity.
				RcBean rc = (RcBean) v.getTag();
				Bundle rcBundle = new Bundle();
				rcBundle.putString("id", rc.getId());
				((HomeActivity) getActivity()).intent(
						SpecialListActivity.class, rcBundle);
				break;
			// 活动详情监听事件
			case R.id.acNode:
				AcBean vo = (AcBean) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("id", vo.getId());
				// Activities whose type is "1" open AcDetailsActivity; every other type opens
				// ContentDetailsActivity, both with the same "id" bundle.
				if (vo.getType().equals("1")) {
					((HomeActivity) getActivity()).intent(
							AcDetailsActivity.class, bundle);
				} else {
					((HomeActivity) getActivity()).intent(
							ContentDetailsActivity.class, bundle);
				}
				break;
			// Each category shortcut opens ClassifyActivity with its own fixed code under "type".
			case R.id.type1:
				Bundle type1Bundle = new Bundle();
				type1Bundle.putString("type", "6");
				((HomeActivity) getActivity()).intent(ClassifyActivity.class, type1Bundle);
				break;
			case R.id.type2:
				Bundle type2Bundle = new Bundle();
				type2Bundle.putString("type", "23");
				((HomeActivity) getActivity()).intent(ClassifyActivity.class, type2Bundle);
				break;
			case R.id.type3:
				Bundle type3Bundle = new Bundle();
				type3Bundle.putString("type", "22");
				((HomeActivity) getActivity()).intent(ClassifyActivity.class, type3Bundle);
				break;
			case R.id.type4:
				Bundle type4Bundle = new Bundle();
				type4Bundle.putString("type", "21");
				((HomeActivity) getActivity()).intent(ClassifyActivity.class, type4Bundle);
				break;
			}
		}
	}
}

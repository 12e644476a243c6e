/*
 * Shows a paged, pull-to-refresh list of items for one special topic, with a header image and a
 * title. The topic id comes from the intent or from a push notification's custom content read in
 * onResume. getData fills the shared request map and calls SpecialListController with a flag
 * naming the request kind. The controller answers through initScreen, refreshScreen, loadScreen or
 * errorDeal. The page and total fields track paging, and isLoadMore switches pull-up on only while
 * the server reports more items than the adapter holds.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.SpecialListVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshBase.OnRefreshListener2;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.controller.SpecialListController;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.view.LProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpecialListActivity extends BaseActivity implements OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;

	private View view;
	private ImageView img;

	private SpecialListController controller;
	private ProjectListAdapter adapter;

	private String id = "";

	private PullToRefreshListView listView1;
	private LProgressBar progressBar;

	/**
	 * Last page that has arrived; it starts at 1 and is reset by pull-down.
	 */
	private int page = 1;
	/**
	 * Item count reported by the server, compared with the adapter size to decide whether more
	 * pages exist.
	 */
	private int total = 0;

	/**
	 * Shared by getData and onResume, so a push-driven request reuses the limit left by an earlier
	 * getData.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * True only when the launching intent carried a non-empty id; back then just closes the screen
	 * instead of opening HomeActivity.
	 */
	private boolean isNormal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		id = (String) this.getIntent().getExtras().get("id");
		controller = new SpecialListController(this);
		init();
		if (!StrUtil.isEmpty(id)) {
			isNormal = true;
			getData(1, 0);
		} else {
			showToast("数据加载失败，请稍后重试");
		}
	}

	/**
	 * Flag values used here: 0 for the first load and push loads, 1 for pull-up, 2 for pull-down.
	 */
	private void getData(int page, int flag) {
		map.put("page", page + "");
		map.put("limit", AppData.PAGE_SIZE + "");
		map.put("id", id);
		controller.getData(map, flag);
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.title);
		iv_back.setOnClickListener(this);

		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
		// Until the first response says more items exist, only pull-down is offered.
		listView1.setMode(Mode.PULL_FROM_START);

		progressBar = (LProgressBar) findViewById(R.id.loadingBar);

		adapter = new ProjectListAdapter(this, null);
		listView1.setAdapter(adapter);

		listView1
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A refresh restarts paging, so page goes back to 1 before the request.
						page = 1;
						getData(page, 2);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is advanced in loadScreen, when the next page arrives.
						getData(page + 1, 1);
					}
				});

		view = LayoutInflater.from(this).inflate(R.layout.project_bg_item, null);
		// Added with isSelectable false so taps on the header image are not treated as list item
		// clicks.
		listView1.getRefreshableView().addHeaderView(view, null, false);

		img = (ImageView) view.findViewById(R.id.project_bg_img);
		
	}
	/**
	 * Replaces the whole list with the new first page and updates the header image and paging
	 * mode.
	 */
	public void refreshScreen(SpecialListVO vo){
		
		listView1.onRefreshComplete();
		
		total = vo.getTotal();
		imageLoader.displayImage(vo.getImage(), img, options);
		adapter.setData(vo.getAcData());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getData().size());
	}
	/**
	 * Fills the title, header image and list from the first response; errorDeal is reused here to
	 * hide the progress bar and end any refresh.
	 */
	public void initScreen(SpecialListVO vo) {
		tv_title.setText(vo.getTitle());
		errorDeal();
		
		total = vo.getTotal();
		imageLoader.displayImage(vo.getImage(), img, options);
		
		if(adapter == null)
		{
			adapter = new ProjectListAdapter(this,vo.getAcData());
			listView1.setAdapter(adapter);
		}else{
			adapter.setData(vo.getAcData());
			adapter.notifyDataSetChanged();
		}
		isLoadMore(total, adapter.getData().size());
	}

	/**
	 * page is incremented only here, so a failed pull-up leaves it unchanged and the next pull-up
	 * asks for the same page again.
	 */
	public void loadScreen(SpecialListVO vo) {
		page++;
		errorDeal();

		total = vo.getTotal();
		adapter.addData(vo.getAcData());
		adapter.notifyDataSetChanged();
		isLoadMore(total, adapter.getData().size());
	}

	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
		listView1.onRefreshComplete();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Launched without an id, the screen opens HomeActivity before finishing rather than
			// just closing.
			if(!isNormal)
			{
				intent(HomeActivity.class);
				finish();
			}else{
				finishAnim(SpecialListActivity.this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For example, total 25 with 20 shown enables both directions; with 25 of 25 only pull-down
	 * remains.
	 */
	private void isLoadMore(int total, int currentTotal)
	{
		if (total > currentTotal) {
			listView1.setMode(Mode.BOTH);
		} else {
			listView1.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(!isNormal)
			{
				intent(HomeActivity.class);
				finish();
			}else{
				finishAnim(SpecialListActivity.this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the activity was started from a push click, its custom content is parsed as JSON
		// and its "id" loads page 1 of that topic. isNormal is not changed here.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click != null)
		{
			String customContent = click.getCustomContent();
			if(customContent != null && customContent.length() != 0){
				try {
					JSONObject json = new JSONObject(customContent);
					id = json.getString("id");
					map.put("id", id);
					map.put("page","1");
					controller.getData(map, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}
	
	/**
	 * The placeholder is shown while loading, for an empty URI and on failure. RGB_565 uses 2
	 * bytes per pixel instead of 4 for ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ad_bg)
		.showImageForEmptyUri(R.drawable.ad_bg)
		.showImageOnFail(R.drawable.ad_bg).resetViewBeforeLoading(true)
		.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
}

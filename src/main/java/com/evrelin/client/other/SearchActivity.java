/*
 * Runs a keyword search screen with a hot-word grid, a history suggestion list backed by the local
 * key_table, and a pull-to-refresh result list. A search can start from the search button, the
 * keyboard action key, a history row or an animated hot-word tap; every path sets the shared key
 * and page fields and calls getData. getData sends a signed parameter map to SearchKeyController,
 * and that controller's results come back through initAcList, refreshAcList, loadAcList,
 * successDeal and errorDeal. The isBusy and isKey flags link a hot-word tap to its animation
 * callback and to the text watcher, and only successDeal and errorDeal clear them.
 */
package com.evrelin.client.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.base.vo.SearchKeyVO;
import com.evrelin.base.vo.SearchKeyVOs;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.AnimTranslateScale;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.common.view.listview.PullToRefreshBase.OnRefreshListener2;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.db.ahibernate.KeyTableDaoImpl;
import com.evrelin.client.db.ahibernate.SearchKey;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.other.adapter.KeyAdapter;
import com.evrelin.client.other.adapter.SearchAdapter;
import com.evrelin.client.other.controller.SearchKeyController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.view.LProgressBar;
import com.evrelin.client.view.LeftGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements OnClickListener {

	private LeftGridView keyGridView; // 搜索热词

	private SearchAdapter searchAdapter;// 搜索的适配器

	private EditText keyword;// 搜索框

	private TextView moveView;// 飞行的按钮

	private ImageView clear_img;// 清除

	private TextView key_txt;// 热词

	private ImageView search_img;// 搜索

	private PullToRefreshListView listView;

	private AcListAdapter acListAdapter;// 关联适配器

	private ItemListener listener;

	private ListView lv_list;

	private KeyAdapter adapter;// 关键字适配器

	private SearchKeyController keyController;// 获取热词的控制器

	private KeyTableDaoImpl daoImpl;// 数据库管理类

	private List<SearchKey> keyList;// 数据库的list

	private ImageView back_img;

	/**
	 * One map is reused for every request; each getData call overwrites all four entries before
	 * handing it to the controller.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private AnimTranslateScale animTranslateScale;// 动画

	/**
	 * Page of results to request; new searches and pull-down reset it to 1, and pull-up increments
	 * it before requesting.
	 */
	private int page = 1;// 起始页码

	/**
	 * Total result count from the last initAcList; refreshAcList and loadAcList use their own
	 * local total and leave this field unchanged.
	 */
	private int total = 0; // 总条数

	/**
	 * Set when a hot-word animation starts, so further taps only show a toast until successDeal or
	 * errorDeal resets it.
	 */
	private boolean isBusy = false;// 判断是否是否点击过快

	private LProgressBar progressBar;

	/**
	 * Last submitted keyword; pull-down and pull-up reuse it, so it must be set before paging
	 * works.
	 */
	private String key = "";// 提交的数据

	/**
	 * While true, afterTextChanged skips the history suggestions, so text written by the hot-word
	 * animation does not pop up the history list.
	 */
	private boolean isKey = false;// 是否点击了热词

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before the controller starts loading hot words, because initKeyScreen
		// writes into keyGridView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init();
		keyController = new SearchKeyController(this);
		keyController.getKeyData();
	}

	/**
	 * 主页搜索热词界面
	 * 
	 * @param data
	 */
	public void initKeyScreen(SearchKeyVOs data) {
		// An empty or null hot-word list leaves the grid as it was; the first non-empty list
		// creates the adapter and layout animation, and later lists only swap the data.
		if (data.getSearch() != null && data.getSearch().size() > 0) {
			if (searchAdapter == null) {
				listener = new ItemListener();
				searchAdapter = new SearchAdapter(this, data.getSearch(),
						listener);
				keyGridView
						.setLayoutAnimation(LayoutAnimationTool
								.getLayoutAnimationController2Alpha());
				keyGridView.setAdapter(searchAdapter);
			} else {
				searchAdapter.setData(data.getSearch());
				searchAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 提交组装数据(type:区分上下，还是直接点击某个热词或者输入)
	 * 
	 * @param key
	 */
	private void getData(String key, int type) {
		// Builds the request signature from the current time in whole seconds, e.g. t = 1000 gives
		// the MD5 of "/searchinfo.php:1000:kumi", and sends t with it. type is 0 for a new search,
		// 1 for pull-down and 2 for pull-up.
		String t = String.valueOf((int) (System.currentTimeMillis() / 1000));
		String urlParam = "/searchinfo.php:" + t + ":kumi";
		map.put("_t_", t);
		map.put("_s_", UtilMD5Encryption.getMd5Value(urlParam));
		map.put("name", key);
		map.put("page", page + "");
		keyController.getSearchData(map, type);
	}

	@Override
	public void onClick(View v) {
		// Handles back, the search button, the clear button and history rows; KeyAdapter receives
		// this activity as a listener, so history rows arrive here as tv_key clicks.
		switch (v.getId()) {
		case R.id.back:
			finishAnim(this);
			break;
		case R.id.activity_search_img:
			key = keyword.getText().toString();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			// Hide the history suggestions before searching so they don't cover the results.
			if (adapter != null) {
				adapter.setList(null);
			}
			lv_list.setVisibility(View.GONE);
			if (StrUtil.isEmpty(key)) {
				showToast("请输入关键字");
			} else {
				// Every new search restarts at page 1 and saves the keyword to history.
				page = 1;
				getData(key, 0);
				if (daoImpl == null) {
					daoImpl = new KeyTableDaoImpl(this);
				}
				SearchKey key_table = new SearchKey();
				key_table.setKey(key);
				// A keyword is inserted only if no identical row exists, so repeated searches
				// don't duplicate history entries.
				if (!daoImpl.isExist(
						"select * from key_table where key = ?",
						new String[] { key })) {
					daoImpl.insert(key_table);
				}
			}
			break;
		case R.id.clearBtn:
			// Clearing the text also fires onTextChanged with an empty string, which already
			// resets the list; the following lines repeat that reset directly.
			keyword.setText("");
			if (acListAdapter != null) {
				acListAdapter.setData(null);
				acListAdapter.notifyDataSetChanged();
			}
			listView.setMode(Mode.DISABLED);
			errorDeal();
			clear_img.setVisibility(View.GONE);
			break;
		case R.id.tv_key:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			String keytag = (String) v.getTag();
			// The row whose tag equals this fixed text deletes all history instead of searching.
			if (keytag.equals("清除历史记录")) {
				if (daoImpl == null) {
					daoImpl = new KeyTableDaoImpl(this);
				}
				daoImpl.execSql("delete from key_table", null);
				adapter.setList(null);
				lv_list.setVisibility(View.GONE);
				errorDeal();
			} else {
				page = 1;
				key = keytag;
				getData(keytag, 0);
				// Filling the box after getData shows the chosen keyword, and the cursor is moved
				// to its end.
				keyword.setText(keytag);
				keyword.setSelection(keytag.length());
				if (adapter != null) {
					adapter.setList(null);
					lv_list.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	private void init() {

		keyGridView = (LeftGridView) findViewById(R.id.activity_search_gridview);

		keyword = (EditText) this.findViewById(R.id.keyword);
		moveView = (TextView) this.findViewById(R.id.moveView);
		progressBar = (LProgressBar) this.findViewById(R.id.searchProgress);
		key_txt = (TextView) this.findViewById(R.id.activity_search_key);
		MyTextWatcher myTextWatcher = new MyTextWatcher();
		keyword.addTextChangedListener(myTextWatcher);
		// Same search path as the search button. It runs on any editor action, so a key event that
		// delivers the action more than once can search more than once.
		keyword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				key = keyword.getText().toString();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
				if (adapter != null) {
					adapter.setList(null);
				}
				lv_list.setVisibility(View.GONE);
				if (StrUtil.isEmpty(key)) {
					showToast("请输入搜索内容");
				} else {
					page = 1;
					getData(key, 0);
					if (daoImpl == null) {
						daoImpl = new KeyTableDaoImpl(SearchActivity.this);
					}
					SearchKey key_table = new SearchKey();
					key_table.setKey(key);
					if (!daoImpl.isExist(
							"select * from key_table where key = ?",
							new String[] { key })) {
						daoImpl.insert(key_table);
					}
				}
				// Returning false leaves the default editor action handling in place.
				return false;
			}
		});

		search_img = (ImageView) this.findViewById(R.id.activity_search_img);
		search_img.setOnClickListener(this);

		clear_img = (ImageView) this.findViewById(R.id.clearBtn);
		clear_img.setOnClickListener(this);

		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// Paging stays off until isPaging enables it after the first results arrive.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(key, 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getData(key, 2);
			}
		});

		back_img = (ImageView) this.findViewById(R.id.back);
		back_img.setOnClickListener(this);

		lv_list = (ListView) this.findViewById(R.id.lv_list);

	}

	public class ItemListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A hot-word tap flies a copy of the word from the tapped cell to the search box; the
			// search itself starts only in animCallback when the animation ends.
			lv_list.setVisibility(View.GONE);
			isKey = true;
			if (isBusy == false) {
				page = 1;
				isBusy = true;
				SearchKeyVO item = (SearchKeyVO) v.getTag();
				moveView.setText(item.getSearch_name());
				if (animTranslateScale == null) {
					animTranslateScale = new AnimTranslateScale(
							SearchActivity.this, moveView);
					animTranslateScale.setFillAfter(true);
					animTranslateScale.setScaleZoomHeight(true);
				}
				animTranslateScale.setTargetOff(getResources()
						.getDimensionPixelSize(R.dimen.search_ats_off_size), 0);
				animTranslateScale.setParams(v, keyword);
				animTranslateScale.start(350, animCallback);
			} else {
				showToast("操作太频繁");
			}
		}

	}

	private final AnimTranslateScale.Callback animCallback = new AnimTranslateScale.Callback() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Guards against a callback arriving after the views are gone.
			if (moveView == null || keyword == null) {
				return;
			}
			String text = moveView.getText().toString();
			keyword.setText(text);
			keyword.setSelection(text.length());
			moveView.clearAnimation();
			moveView.setVisibility(View.GONE);
			// Writing the text above triggers the watcher while isKey is still true, so no history
			// list appears; then the word becomes the search key.
			key = text;
			getData(key, 0);
			clear_img.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 返回键
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key event closes the screen with finishAnim; repeats and other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 初始化关联
	 * 
	 * @param data
	 */
	public void initAcList(AcData data) {
		// Handles results of a new search: the history list is hidden, the adapter is created or
		// its data replaced, and an empty result restores the hot-word view through errorDeal.
		listView.onRefreshComplete();
		if (adapter != null) {
			adapter.setList(null);
			lv_list.setVisibility(View.GONE);
		}
		total = data.getTotal();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			if (acListAdapter == null) {
				acListAdapter = new AcListAdapter(this, data.getAcData());
				listView.setAdapter(acListAdapter);
			} else {
				acListAdapter.setData(data.getAcData());
				acListAdapter.notifyDataSetChanged();
			}
			// Paging mode is decided from the server total against the rows now held by the
			// adapter.
			isPaging(total, acListAdapter.getData().size());
			successDeal();
		} else {
			errorDeal();
			if (acListAdapter != null) {
				acListAdapter.setData(null);
				acListAdapter.notifyDataSetChanged();
			}
			showToast("亲，暂时没有哦 我们会努力更新");
		}

	}

	/**
	 * 刷新关联
	 * 
	 * @param data
	 */
	public void refreshAcList(AcData data) {
		listView.onRefreshComplete();
		if (acListAdapter != null) {
			// Pull-down results replace the adapter data; nothing happens without an existing
			// adapter except ending the refresh.
			int total = data.getTotal();
			acListAdapter.setData(data.getAcData());
			acListAdapter.notifyDataSetChanged();
			isPaging(total, acListAdapter.getData().size());
		}
	}

	/**
	 * 加载更多
	 * 
	 * @param data
	 */
	public void loadAcList(AcData data) {
		listView.onRefreshComplete();
		if (acListAdapter != null) {
			int total = data.getTotal();
			// Pull-up results are appended, so the adapter size grows toward total until isPaging
			// turns off pull-up.
			acListAdapter.addData(data.getAcData());
			acListAdapter.notifyDataSetChanged();
			isPaging(total, acListAdapter.getData().size());
		}
	}

	public void startLoad() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void successDeal() {
		// Results shown: clears both flags and hides the hot words and their label.
		isKey = false;
		isBusy = false;
		progressBar.setVisibility(View.GONE);
		key_txt.setVisibility(View.GONE);
		keyGridView.setVisibility(View.GONE);
		clear_img.setVisibility(View.VISIBLE);
	}

	public void errorDeal() {
		// Failure or empty state: stops any refresh, disables paging, clears both flags and shows
		// the hot words again.
		listView.onRefreshComplete();
		listView.setMode(Mode.DISABLED);
		isKey = false;
		isBusy = false;
		progressBar.setVisibility(View.GONE);
		key_txt.setVisibility(View.VISIBLE);
		keyGridView.setVisibility(View.VISIBLE);
		clear_img.setVisibility(View.VISIBLE);
	}

	private void isPaging(int total, int currentTotal) {
		// Exactly one branch applies: e.g. total 25 with 20 loaded allows both directions, while
		// total 20 with 20 loaded allows only pull-down.
		if (total > currentTotal) {
			listView.setMode(Mode.BOTH);
		}
		if (total <= currentTotal) {
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Emptying the box disables the search button and returns the screen to the hot-word
			// state through errorDeal.
			if (s.length() > 0) {
				clear_img.setVisibility(View.VISIBLE);
				search_img.setEnabled(true);
			} else {
				clear_img.setVisibility(View.GONE);
				search_img.setEnabled(false);
				if (acListAdapter != null) {
					acListAdapter.setData(null);
					acListAdapter.notifyDataSetChanged();
				}
				listView.setMode(Mode.DISABLED);
				errorDeal();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			// Suggestions appear only for typed text while no results are loaded, that is, when
			// the result adapter is missing or its data is null.
			if (temp.length() >= 1 && isKey == false) {
				if ((acListAdapter != null && acListAdapter.getData() == null)
						|| (acListAdapter == null)) {
					lv_list.setVisibility(View.VISIBLE);
					if (daoImpl == null) {
						daoImpl = new KeyTableDaoImpl(SearchActivity.this);
					}
					// Substring match: typing "ab" finds stored keys such as "abc" and "cab"; with
					// no match, the hot words stay visible.
					keyList = daoImpl
							.rawQuery(
									"select key from key_table where key like ?",
									new String[] { "%" + temp + "%" });
					if (keyList != null && keyList.size() > 0) {
						if (adapter == null) {
							adapter = new KeyAdapter(keyList,
									SearchActivity.this, SearchActivity.this);
							lv_list.setAdapter(adapter);
						} else {
							adapter.setList(keyList);
							adapter.notifyDataSetChanged();
						}
						key_txt.setVisibility(View.GONE);
						keyGridView.setVisibility(View.GONE);
					}
					clear_img.setVisibility(View.VISIBLE);
				}
			} else {
				if (adapter != null) {
					adapter.setList(null);
				}
				lv_list.setVisibility(View.GONE);
				clear_img.setVisibility(View.GONE);
			}
		}

	}
}

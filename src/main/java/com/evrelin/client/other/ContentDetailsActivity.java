/*
 * Shows the details of one event, fetched by id through ContentDetailsController; the public
 * methods (initScreen, errorDeal, isCollectSuccess, isCollectError, collectSuccess, CollectError)
 * update the screen with request results and failures. Favourite state lives in a local table via
 * AcTableDaoImpl when AppData.uid is empty, and otherwise goes to the server in MD5-signed
 * requests. A two-page ViewPager (introduction, notes) sits inside a ContentScrollView, which asks
 * downMove and upMove which scroll view should take a drag. A mask and a slide-up bar list phone
 * numbers when there are several, and the isClick flag keeps taps from overlapping the bar
 * animations.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.IsCollectVO;
import com.evrelin.base.vo.AcContentVO;
import com.evrelin.base.vo.AcDetailsVO;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.base.vo.ImageVO;
import com.evrelin.client.baiduMap.ShopLocActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.adapter.ContentPageAdapter;
import com.evrelin.client.other.controller.ContentDetailsController;
import com.evrelin.client.other.dialog.ShareDialog;
import com.evrelin.client.uitl.BasicAnimUtil;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.view.ContentScrollView;
import com.evrelin.client.view.LProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is both the touch filter of its own ContentScrollView and the single click listener
 * for every tappable view, dispatching on view id in onClick.
 */
public class ContentDetailsActivity extends BaseActivity implements ContentScrollView.OnTouchFilter,
		View.OnClickListener {
	private ContentScrollView contentScrollView;
	private ScrollView introScroll, attScroll;
	private LinearLayout selectedPhotoBar, ll_introduce;
	private View maskBar;
	private RelativeLayout location_layout, phone_layout, home_layout, introduce_layout, attention_layout;
	private View introView, attView;
	private ViewPager contentPager;
	/**
	 * Pager pages in order: index 0 is the introduction view, index 1 the notes view; downMove and
	 * setTabBg depend on this order.
	 */
	private List<View> list = new ArrayList<View>();
	private TextView title_txt, collect_txt, time_txt, price_txt, location_txt, phone_txt, home_txt, attention_txt,
			tv_introduce, tv_attention;
	private ImageView iv_back, iv_share;
	/**
	 * isClick is cleared when the mask is tapped and set back to true only when a bar animation
	 * ends, so taps during an animation only show a toast.
	 */
	private boolean isClick = true, isShow = false;
	private View line1, line2;
	private String shop_id;
	private ImageView iv_ad;
	/**
	 * Shared request parameters for detail fetches; only the "id" key is ever put, so each fetch
	 * overwrites the previous value.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private ContentDetailsController controller;
	private LProgressBar progressBar;
	/**
	 * Starts empty, is read from the intent in onCreate and onNewIntent, and can be replaced by a
	 * push payload in onResume.
	 */
	private String id = "";
	/**
	 * isNormal is set to true only when onCreate received a non-empty id, and it decides where the
	 * back button leads; isCollect mirrors the icon on collectBtn.
	 */
	private boolean isNormal = false, isCollect = false;
	private ImageView collectBtn;
	private AcTableDaoImpl daoImpl;
	/**
	 * Built in initScreen, so it stays null until details arrive and local favourite taps before
	 * then do nothing.
	 */
	private CollectAcVO acVO;
	private String address, image, shareUrl, shareDesc, acTitle, lat, lng;
	private ShareDialog shareDialog;
	// 图片加载配置
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ad_bg)
			.showImageForEmptyUri(R.drawable.ad_bg).showImageOnFail(R.drawable.ad_bg).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id is read before init because init compares it against locally stored favourites.
		id = getIntent().getExtras().getString("id");
		setContentView(R.layout.activity_content);
		controller = new ContentDetailsController(this);
		init();
		if (!StrUtil.isEmpty(id)) {
			isNormal = true;
			getData(id);
		}
		// Highlights the first tab so it matches the pager's initial page 0.
		setTabBg(0);
	}

	private void init() {
		collectBtn = (ImageView) findViewById(R.id.collectBtn);
		// With no uid, favourite state comes from the local table: every stored row is compared by
		// id, and a match turns the icon to collect_already.
		if (StrUtil.isEmpty(AppData.uid)) {
			if (daoImpl == null) {
				daoImpl = new AcTableDaoImpl(this);
			}
			List<CollectAcVO> list = daoImpl.find();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId().equals(id)) {
					collectBtn.setImageResource(R.drawable.collect_already);
					isCollect = true;
				}
			}
		} else {
			if (isNormal) {
				checkCollect();
			}
		}
		title_txt = (TextView) findViewById(R.id.activity_content_title);
		collect_txt = (TextView) findViewById(R.id.activity_content_collect);
		time_txt = (TextView) findViewById(R.id.activity_content_time);
		price_txt = (TextView) findViewById(R.id.activity_content_price);
		location_layout = (RelativeLayout) findViewById(R.id.activity_content_location_layout);
		location_layout.setOnClickListener(this);
		phone_layout = (RelativeLayout) findViewById(R.id.activity_content_phone_layout);
		phone_layout.setOnClickListener(this);
		home_layout = (RelativeLayout) findViewById(R.id.activity_content_home_layout);
		home_layout.setOnClickListener(this);
		location_txt = (TextView) findViewById(R.id.activity_content_location_txt);
		phone_txt = (TextView) findViewById(R.id.activity_content_phone_txt);
		home_txt = (TextView) findViewById(R.id.activity_content_home_txt);
		introduce_layout = (RelativeLayout) findViewById(R.id.activity_content_introduce_layout);
		introduce_layout.setOnClickListener(this);
		attention_layout = (RelativeLayout) findViewById(R.id.activity_content_attention_layout);
		attention_layout.setOnClickListener(this);
		maskBar = findViewById(R.id.maskBar);
		maskBar.setOnClickListener(this);
		selectedPhotoBar = (LinearLayout) findViewById(R.id.selectedPhotoBar);
		contentPager = (ViewPager) findViewById(R.id.activity_content_page);
		// The pages are inflated with a null parent because the pager adapter attaches them
		// itself.
		attView = LayoutInflater.from(this).inflate(R.layout.activity_content_view_1, null);
		attention_txt = (TextView) attView.findViewById(R.id.content_view_1_txt);
		introView = LayoutInflater.from(this).inflate(R.layout.activity_content_view_2, null);
		ll_introduce = (LinearLayout) introView.findViewById(R.id.ll_introduce);
		attScroll = (ScrollView) attView.findViewById(R.id.content_view_1_scrollview);
		introScroll = (ScrollView) introView.findViewById(R.id.content_view_2_scrollview);
		contentScrollView = (ContentScrollView) findViewById(R.id.activity_content_scrollview);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		line1 = findViewById(R.id.v_line1);
		line2 = findViewById(R.id.v_line2);
		// Registering the filter makes the outer scroll view consult downMove and upMove before it
		// takes a gesture.
		contentScrollView.setOnTouchFilter(this);
		// 新建一个适配器
		list.add(introView);
		list.add(attView);
		ContentPageAdapter adapter = new ContentPageAdapter(list);
		contentPager.setAdapter(adapter);
		ContentPagerListener contentPagerListener = new ContentPagerListener();
		contentPager.setOnPageChangeListener(contentPagerListener);
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		progressBar = (LProgressBar) findViewById(R.id.loadingBar);
		collectBtn.setOnClickListener(this);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
	}

	/**
	 * Copies the details into acVO with type "0", the same type sent in server collect requests,
	 * then swaps the progress bar for the content.
	 */
	public void initScreen(AcDetailsVO bean) {
		address = bean.getAddress();
		image = bean.getImage();
		shareUrl = bean.getShareUrl();
		shareDesc = bean.getShareDesc();
		acTitle = bean.getTitle();
		acVO = new CollectAcVO();
		acVO.setId(bean.getId());
		acVO.setType("0");
		acVO.setAddress(bean.getAddress());
		acVO.setTitle(bean.getTitle());
		// Appending "" turns the date values into strings for storage.
		acVO.setStartTime(bean.getNew_start_date() + "");
		acVO.setEndTime(bean.getNew_end_date() + "");
		acVO.setLat(bean.getLat());
		acVO.setLng(bean.getLng());
		acVO.setPrice(bean.getPrice());
		acVO.setImage(bean.getImage());
		progressBar.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.VISIBLE);
		String[] imgs = bean.getUrls();
		// Only the first URL is shown in the banner image.
		if (imgs != null && imgs.length > 0) {
			imageLoader.displayImage(imgs[0], iv_ad, options);
		}
		title_txt.setText(bean.getTitle());
		collect_txt.setText(bean.getFav() + "人已收藏");
		time_txt.setText(bean.getTimedesc());
		// Only the exact string "0.00" counts as free; a price of "0" would display as "价格参考：0".
		if (bean.getPrice().equals("0.00")) {
			price_txt.setText("免费");
		} else {
			price_txt.setText("价格参考：" + bean.getPrice());
		}
		location_txt.setText(bean.getAddress());
		// Two separate checks: TextUtils.isNull disables tapping the phone row, while
		// StrUtil.isEmpty chooses the placeholder text.
		if (TextUtils.isNull(bean.getTel())) {
			phone_layout.setClickable(false);
		}
		if (StrUtil.isEmpty(bean.getTel())) {
			phone_txt.setText("暂无联系方式");
		} else {
			phone_txt.setText(bean.getTel());
		}
		// The shop row is shown only when a shop name exists, so a shop tap always has a shop
		// behind it.
		if (StrUtil.isEmpty(bean.getShop_name())) {
			home_layout.setVisibility(View.GONE);
		} else {
			home_layout.setVisibility(View.VISIBLE);
			home_txt.setText(bean.getShop_name());
		}
		attention_txt.setText(bean.getReminder());
		if (bean.getContent() != null && bean.getContent().size() > 0) {
			// Clearing first keeps repeated calls, such as the refetch on every onResume, from
			// stacking duplicate views.
			ll_introduce.removeAllViews();
			// 遍历集合给介绍赋值
			for (int i = 0; i < bean.getContent().size(); i++) {
				AcContentVO contentVO = bean.getContent().get(i);
				if (contentVO.getTitle() != null) {
					// 标题
					TextView textView = new TextView(this);
					textView.setText(contentVO.getTitle());
					textView.setTextColor(getResources().getColor(R.color.ac_details_color));
					ll_introduce.addView(textView);
				}
				// 介绍
				if (contentVO.getDescription() != null) {
					TextView textView = new TextView(this);
					textView.setText(contentVO.getDescription());
					textView.setTextColor(getResources().getColor(R.color.ac_details_color));
					ll_introduce.addView(textView);
				}
				// 图片
				if (contentVO.getUrls() != null && contentVO.getUrls().size() > 0) {
					List<ImageVO> list = contentVO.getUrls();
					for (int j = 0; j < list.size(); j++) {
						ImageView imageView = new ImageView(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The margins are raw pixels, a 15 px gap above each image.
						params.setMargins(0, 15, 0, 0);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setAdjustViewBounds(true);
						imageView.setLayoutParams(params);
						imageLoader.displayImage(list.get(j).getUrl(), imageView, options);
						ll_introduce.addView(imageView);
					}
				}
			}
		}
		// Kept for the map and shop taps in onClick.
		lat = bean.getLat();
		lng = bean.getLng();
		shop_id = bean.getShop_id();
	}

	/**
	 * Reuses the shared map, overwriting its id.
	 */
	private void getData(String id) {
		map.put("id", id);
		controller.getData(map);
	}

	@Override
	public boolean downMove(ContentScrollView sv) {
		boolean result;
		// 当viewpager滑到第0个时，让子视图向下滑动时传递手势
		if (contentPager.getCurrentItem() == 0) {
			// 子视图滚动Y坐标小于等于0时，表示到视图顶部，传递手势
			if (introScroll.getScrollY() <= 0) {
				result = true;
			} else {
				result = false;
			}
		} else {
			// 当viewpager滑到第1个时，让子视图向下滑动时传递手势
			// 子视图滚动Y坐标小于等于0时，表示到视图顶部，传递手势
			if (attScroll.getScrollY() <= 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean upMove(ContentScrollView sv) {
		boolean result = true;
		// 当viewpager滑到第0个或者第1个时，让子视图向上滑动时传递手势
		if (contentPager.getCurrentItem() == 0 || contentPager.getCurrentItem() == 1) {
			// 如果子视图已经到底了，则让上面的滚动视图滚动，否则不传递手势给上面的滚动视图
			if (sv.isBottom()) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Only onPageSelected does work, keeping the tab highlight in step with swipes.
	 */
	private class ContentPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setTabBg(position);
		}
	}

	/**
	 * The selected tab gets content_line_color for its text and underline, and the other gets
	 * ac_details_color text with a white line; positions other than 0 and 1 change nothing.
	 */
	private void setTabBg(int position) {
		switch (position) {
		case 0:
			tv_introduce.setTextColor(getResources().getColor(R.color.content_line_color));
			line1.setBackgroundResource(R.color.content_line_color);
			tv_attention.setTextColor(getResources().getColor(R.color.ac_details_color));
			line2.setBackgroundResource(R.color.white);
			break;
		case 1:
			tv_introduce.setTextColor(getResources().getColor(R.color.ac_details_color));
			line1.setBackgroundResource(R.color.white);
			tv_attention.setTextColor(getResources().getColor(R.color.content_line_color));
			line2.setBackgroundResource(R.color.content_line_color);
			break;
		}
	}

	/**
	 * The mask fades in from 0 to 1 over 200 ms while the bar slides up from one own-height below
	 * (Y from 1 to 0) over 260 ms; isClick is restored when the slide ends.
	 */
	private void showSelectedBar() {
		maskBar.setVisibility(View.VISIBLE);
		BasicAnimUtil.animAlpha(maskBar, 0, 1, new BasicAnimUtil.AnimParams(200));
		selectedPhotoBar.setVisibility(View.VISIBLE);
		BasicAnimUtil.animTranslate(selectedPhotoBar, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, new BasicAnimUtil.AnimParams(260) {
					@Override
					public void onAnimationEnd() {
						isClick = true;
					}
				});
	}

	private void hideSelectedBar() {
		// Runs only while the mask is not GONE; views become GONE only when their animations end,
		// so a second call during the fade-out restarts both animations.
		if (maskBar.getVisibility() != View.GONE) {
			BasicAnimUtil.animAlpha(maskBar, 1, 0, new BasicAnimUtil.AnimParams(200) {
				@Override
				public void onAnimationEnd() {
					maskBar.setVisibility(View.GONE);
				}
			});
			BasicAnimUtil.animTranslate(selectedPhotoBar, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, new BasicAnimUtil.AnimParams(260) {
						@Override
						public void onAnimationEnd() {
							selectedPhotoBar.setVisibility(View.GONE);
							isClick = true;
						}
					});
		}
	}

	private void initPhone(String tel) {
		// Numbers are comma-separated: one number is dialled directly, while "123,456" builds two
		// rows, each tagged with its number and dispatched through onClick, and then shows the
		// bar.
		String[] tels = tel.split(",");
		if (tels.length == 1) {
			callTel(tel);
		} else {
			selectedPhotoBar.removeAllViews();
			for (int i = 0; i < tels.length; i++) {
				View view = LayoutInflater.from(ContentDetailsActivity.this).inflate(R.layout.activity_phone_item, null);
				TextView textView = (TextView) view.findViewById(R.id.activity_phone_txt);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.activity_phone_layout);
				layout.setOnClickListener(this);
				layout.setTag(tels[i]);
				textView.setText(tels[i]);
				selectedPhotoBar.addView(view);
			}
			showSelectedBar();
		}
	}

	private void callTel(String tel) {
		Uri uri = Uri.parse("tel:" + tel);
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Without an id from onCreate it goes to HomeActivity and finishes; otherwise it uses
			// finishAnim.
			if (!isNormal) {
				intent(HomeActivity.class);
				finish();
			} else {
				finishAnim(this);
			}
			break;
		case R.id.collectBtn:
			if (StrUtil.isEmpty(AppData.uid)) {
				// The local path inserts acVO or deletes rows whose id matches, toggling isCollect
				// right away.
				if (!isCollect) {
					if (acVO != null) {
						daoImpl.insert(acVO);
						showToast("收藏成功");
						collectBtn.setImageResource(R.drawable.collect_already);
						isCollect = true;
					}
				} else {
					if (acVO != null) {
						daoImpl.delete("id = ?", new String[] { id });
						collectBtn.setImageResource(R.drawable.head_collection_normal);
						showToast("取消收藏");
						isCollect = false;
					}
				}
			} else {
				// The server path signs the request with an MD5 of
				// "/collectinfo.php:<time>:kumi<uid>", where time is epoch seconds cast to int;
				// act asks for the opposite of the current state.
				showLoadDialog();
				Map<String, String> map = new HashMap<String, String>();
				String time = (int) (System.currentTimeMillis() / 1000) + "";
				String _s_ = "/collectinfo.php" + ":" + time + ":kumi" + AppData.uid;
				map.put("_t_", time);
				map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
				map.put("uid", AppData.uid);
				map.put("id", id);
				map.put("type", "0");
				if (isCollect) {
					map.put("act", "del");
				} else {
					map.put("act", "add");
				}
				controller.collectData(map);
				// The button stays disabled until collectSuccess or CollectError enables it again,
				// which blocks double submissions.
				collectBtn.setEnabled(false);
			}
			break;
		case R.id.maskBar:
			if (isClick) {
				// Clearing isClick here means only the end of the hide animation can re-enable
				// mask taps.
				isClick = false;
				hideSelectedBar();
			} else {
				showToast("您的操作速度飞起来了");
			}
			break;
		case R.id.iv_share:
			if (shareDialog == null) {
				shareDialog = new ShareDialog(this);
			}
			// Share data is passed again on every tap so the dialog uses the latest details.
			shareDialog.setShare(image, shareUrl, shareDesc, acTitle);
			shareDialog.show();
			break;
		case R.id.activity_content_location_layout:
			// 进入地图
			Bundle bundle_loc = new Bundle();
			bundle_loc.putString("lat", lat);
			bundle_loc.putString("lng", lng);
			bundle_loc.putString("title", acTitle);
			bundle_loc.putString("address", address);
			intent(ShopLocActivity.class, bundle_loc);
			break;
		case R.id.activity_content_phone_layout:
			// Uses the displayed text, which is either the number string or the placeholder.
			String phone_str = phone_txt.getText().toString();
			initPhone(phone_str);
			break;
		case R.id.activity_content_home_layout:
			// 进入商家
			Bundle bundle_home = new Bundle();
			bundle_home.putString("id", shop_id);
			intent(ShopActivity.class, bundle_home);
			break;
		case R.id.activity_content_introduce_layout:
			contentPager.setCurrentItem(0);
			break;
		case R.id.activity_content_attention_layout:
			contentPager.setCurrentItem(1);
			break;
		case R.id.activity_phone_layout:
			// The tag holds the single number set in initPhone.
			String tel = v.getTag() + "";
			callTel(tel);
			break;
		}
	}

	public void isCollectError() {
		collectBtn.setEnabled(false);
	}

	/**
	 * Takes the server's state as the truth, re-enables the button and matches the icon to it.
	 */
	public void isCollectSuccess(IsCollectVO vo) {
		collectBtn.setEnabled(true);
		isCollect = vo.isCollect();
		if (isCollect) {
			collectBtn.setImageResource(R.drawable.collect_already);
		} else {
			collectBtn.setImageResource(R.drawable.head_collection_normal);
		}
	}

	/**
	 * Leaves isCollect unchanged, so the state still matches the icon shown before the request.
	 */
	public void CollectError() {
		removeLoadDialog();
		collectBtn.setEnabled(true);
	}

	/**
	 * Flips the state because the request always asked for the opposite of the current isCollect.
	 */
	public void collectSuccess() {
		removeLoadDialog();
		collectBtn.setEnabled(true);
		if (isCollect) {
			collectBtn.setImageResource(R.drawable.head_collection_normal);
			isCollect = false;
		} else {
			isCollect = true;
			collectBtn.setImageResource(R.drawable.collect_already);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// 在单击的是返回键，并且按下
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (maskBar != null && maskBar.getVisibility() == View.VISIBLE) {
				hideSelectedBar();
			} else {
				if (!isNormal) {
					intent(HomeActivity.class);
					finish();
				} else {
					finishAnim(this);
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Only hides the spinner; the content view stays hidden.
	 */
	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onActivityStarted in onResume for the push library's tracking.
		XGPushManager.onActivityStoped(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When opened from a notification click, the JSON custom content's "id" replaces id before
		// the refetch; a parse failure is printed and nothing is fetched.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String customContent = click.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					// 获取自定义key-value
					id = obj.getString("id");
					map.put("id", id);
					controller.getData(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Otherwise the details are refetched for the current id on every resume.
			map.put("id", id);
			controller.getData(map);
		}
		// Favourite state is refreshed on every resume, from the local table or from the server
		// depending on uid.
		if (StrUtil.isEmpty(AppData.uid)) {
			DBcheckCollect();
		} else {
			checkCollect();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; onResume, which follows,
		// refetches with the new id.
		setIntent(intent);
		id = getIntent().getExtras().getString("id");
	}

	/**
	 * Only ever sets isCollect to true; it never resets it to false when no row matches.
	 */
	private void DBcheckCollect() {
		if (daoImpl == null) {
			daoImpl = new AcTableDaoImpl(this);
		}
		List<CollectAcVO> list = daoImpl.find();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(id)) {
				collectBtn.setImageResource(R.drawable.collect_already);
				isCollect = true;
			}
		}
	}

	private void checkCollect() {
		// Same signing scheme as the collect request but over "/collectcheck.php", sent through
		// controller.isCollect.
		String time = (int) (System.currentTimeMillis() / 1000) + "";
		String _s_ = "/collectcheck.php" + ":" + time + ":kumi" + AppData.uid;
		Map<String, String> map = new HashMap<String, String>();
		map.put("_t_", time);
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		map.put("uid", AppData.uid);
		map.put("id", id);
		controller.isCollect(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null) {
			if (shareDialog.mSsoHandler != null) {
				shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}

/*
 * Shows the details of one activity item, fetched by id through AcDetailController, and lets the
 * user share it, collect it, dial its phone numbers, open its map location or shop, and sign up
 * for it. onCreate and onResume send the id to the controller, which calls back initScreen to fill
 * the views or errorDeal on failure. Collect state is kept in a local table when AppData.uid is
 * empty, and on the server otherwise, with isCollectSuccess, collectSuccess and CollectError as
 * the controller's callbacks. A phone menu slides in over a mask, guarded by the isBusy flag.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.evrelin.client.other.adapter.AcDetailsPagerAdapter;
import com.evrelin.client.other.controller.AcDetailController;
import com.evrelin.client.other.dialog.ShareDialog;
import com.evrelin.client.uitl.BasicAnimUtil;
import com.evrelin.client.uitl.BasicAnimUtil.AnimParams;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.view.LProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AcDetailsActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ScrollView scrollView;
	/**
	 * Starts true, so the mask ignores taps until the first show animation has finished; show and
	 * hide animation ends set it back to false.
	 */
	private boolean isBusy=true;
	private ImageView shareBtn;
	private String acTitle;
	private ImageView backBtn;
	private LProgressBar progressBar;
	private View maskBar;
	private LinearLayout selectedPhotoBar;
	private RelativeLayout shopNode,callNode;
	private TextView title,shop_txt,time_status;
	private TextView time_txt, collect_txt,address_txt;
	private TextView price_txt,phoneNum_txt;
	private ImageView iv_ad;
	private RelativeLayout addressNode;
	private TextView acReminder_txt;
	private RelativeLayout joinBtn;
	private RelativeLayout join_layout;
	/**
	 * Id of the activity item being shown; it can be replaced by onNewIntent or by the "id" field
	 * of a push message in onResume.
	 */
	private String id = "";
	/**
	 * Request parameters reused for every details load; only the "id" entry is ever put into it.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private AcDetailsPagerAdapter adapter;
	private ImageView[] tip = null;
	private AcDetailController controller;
	private LinearLayout ll_content;
	/**
	 * Defaults to "0" until initScreen copies the shop id from the loaded details.
	 */
	private String shop_id="0";
	private String address,image,shareUrl,shareDesc,lat,lng;
	/**
	 * Phone numbers split on commas from the details' tel value; one entry dials at once, more
	 * than one opens the menu.
	 */
	private String[] tels;
	private ShareDialog shareDialog=null;
	private ImageView collectBtn;
	/**
	 * Mirrors whether the item is collected, from the local table or the server check, and chooses
	 * add or del on the next tap.
	 */
	private boolean isCollect=false;
	/**
	 * Snapshot of the loaded details in the shape stored in the local collect table; it stays null
	 * until initScreen runs, so collect taps before loading do nothing for users who are not
	 * logged in.
	 */
	private CollectAcVO acVO;
	private AcTableDaoImpl daoImpl;
	/**
	 * True only when the launch intent carried a non-empty id; when false, back opens HomeActivity
	 * instead of just closing.
	 */
	private boolean isNormal=false;
	private TextView tv_join;
	/**
	 * Shared image options: the ad_bg drawable stands in while loading, for an empty URI and on
	 * failure; loading waits 1000 ms; results are cached in memory and on disk and decoded as
	 * RGB_565 to halve pixel memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ad_bg)
			.showImageForEmptyUri(R.drawable.ad_bg).showImageOnFail(R.drawable.ad_bg).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_details);
        // Throws if the intent has no extras at all; an empty or missing "id" only skips the first
        // load below.
        id = getIntent().getExtras().getString("id");
        controller = new AcDetailController(this);
		// init runs before isNormal is set, so while it runs isNormal is still false.
		init();
		if(!StrUtil.isEmpty(id)){
			isNormal=true;
			map.put("id", id);
			controller.getData(map);
		}

	}

	/** 初始化组件 */
	private void init() {
		collectBtn=(ImageView) findViewById(R.id.collectBtn);
		// With no logged-in uid, the collected state comes from the local table.
		if(StrUtil.isEmpty(AppData.uid)){
			DBcheckCollect();
		}else if(isNormal){
			checkCollect();
		}
		scrollView=(ScrollView) findViewById(R.id.contentScrollView);
		progressBar = (LProgressBar)findViewById(R.id.loadingBar);
		backBtn=(ImageView) findViewById(R.id.back);
		shareBtn=(ImageView) findViewById(R.id.shareBtn);
		iv_ad=(ImageView) findViewById(R.id.iv_ad);
		title = (TextView) findViewById(R.id.acTitle);
		time_status=(TextView) findViewById(R.id.activity_ac_deyails_time_status);
		time_txt=(TextView) findViewById(R.id.activity_ac_details_time);
		collect_txt=(TextView) findViewById(R.id.activity_ac_details_collect);
		price_txt=(TextView) findViewById(R.id.price);
		addressNode=(RelativeLayout) findViewById(R.id.activity_ac_details_location_layout);
		callNode=(RelativeLayout) findViewById(R.id.activity_ac_details_phone_layout);
		shopNode=(RelativeLayout) findViewById(R.id.activity_ac_details_home_layout);
		address_txt=(TextView) findViewById(R.id.activity_ac_details_location_txt);
		phoneNum_txt=(TextView) findViewById(R.id.activity_ac_details_phone_txt);
		shop_txt=(TextView) findViewById(R.id.activity_ac_details_home_txt);
		acReminder_txt=(TextView) findViewById(R.id.acReminder);
		maskBar=findViewById(R.id.maskBar);
		selectedPhotoBar=(LinearLayout) findViewById(R.id.selectedPhotoBar);
		joinBtn=(RelativeLayout) findViewById(R.id.activity_ac_details_join_layout);
		join_layout=(RelativeLayout) findViewById(R.id.activity_ac_details_join);
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
		tv_join=(TextView) findViewById(R.id.tv_join);
		
		joinBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		callNode.setOnClickListener(this);
		addressNode.setOnClickListener(this);
		shopNode.setOnClickListener(this);
		maskBar.setOnClickListener(this);
		selectedPhotoBar.setOnClickListener(this);
	}
	
	/**
	 * Controller callback with loaded details: stores the fields that the share, map and shop
	 * actions use later, builds the collect snapshot with type "1", hides the progress bar and
	 * reveals the content and join bar, then fills every text view, the header image and the
	 * content list.
	 */
	public void initScreen(AcDetailsVO vo){
		address=vo.getAddress();
		image=vo.getImage();
		shareUrl=vo.getShareUrl();
		shareDesc=vo.getShareDesc();
		acTitle=vo.getTitle();
		acVO = new CollectAcVO();
		acVO.setId(vo.getId());
		acVO.setType("1");
		acVO.setAddress(vo.getAddress());
		acVO.setTitle(vo.getTitle());
		acVO.setStartTime(vo.getNew_start_date()+"");
		acVO.setEndTime(vo.getNew_end_date()+"");
		acVO.setLat(vo.getLat());
		acVO.setLng(vo.getLng());
		acVO.setPrice(vo.getPrice());
		acVO.setImage(vo.getImage());
		
		lat=vo.getLat();
		lng=vo.getLng();
		shop_id=vo.getShop_id();
		progressBar.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		join_layout.setVisibility(View.VISIBLE);
		title.setText(vo.getTitle());

		// Start and end dates are Unix seconds, so the current time is divided by 1000 before
		// comparing; an ended item also gets a disabled join button in the ended colour.
		if(System.currentTimeMillis()/1000>vo.getNew_end_date()){
			time_status.setText("已经结束：");
			tv_join.setText("已经结束");
			joinBtn.setEnabled(false);
			joinBtn.setBackgroundColor(getResources().getColor(R.color.join_ac_btn_down));
		}
		if(System.currentTimeMillis()/1000<vo.getNew_start_date()){			
			time_status.setText("尚未开始：");
		}
		// Strict comparisons leave the label unchanged when now equals the start or end second
		// exactly.
		if(System.currentTimeMillis()/1000>vo.getNew_start_date() && System.currentTimeMillis()/1000<vo.getNew_end_date()){				
			time_status.setText("正在进行：");
		}
		// Appending "000" turns seconds into a millisecond string for DateTool, e.g. 1500000000
		// becomes "1500000000000".
		time_txt.setText(DateTool.format(vo.getNew_start_date()+"000", "yyyy年MM月dd日") + " - " + DateTool.format(vo.getNew_end_date()+"000", "yyyy年MM月dd日"));
		collect_txt.setText(vo.getFav()+"人已收藏");
		// Shown as free when either the raw price is "0" or the price description is "0.00";
		// otherwise the description is shown as given.
		if("0".equals(vo.getPrice())||"0.00".equals(vo.getPricedesc())){
			price_txt.setText("价格参考：    免费");
		}else{
			price_txt.setText("价格参考：    "+vo.getPricedesc());
		}
		address_txt.setText(vo.getAddress());
		if(!TextUtils.isNull(vo.getTel())){
			phoneNum_txt.setText(vo.getTel());
		}else{
			phoneNum_txt.setText("暂无联系方式");
		}
		if(!StrUtil.isEmpty(vo.getShop_name())){
			shopNode.setVisibility(View.VISIBLE);
			shop_txt.setText(vo.getShop_name());
		}else{
			shopNode.setVisibility(View.GONE);
		}
		acReminder_txt.setText(vo.getReminder());
		
		if(!TextUtils.isNull(vo.getTel())){
			// A tel value of "a,b" gives two entries and a two-row phone menu.
			tels=vo.getTel().split(",");
			initTelMenu();
		}
		String[] imgs=vo.getUrls();
		
		if(imgs!=null&&imgs.length>0){
			// Only the first of the URLs is shown, in the header image.
			imageLoader.displayImage(imgs[0],iv_ad,options);
		}
		if(vo.getContent()!=null&&vo.getContent().size()>0){
			// Cleared first so a repeated load does not append a second copy of the content.
			ll_content.removeAllViews();
			// Each content block adds its title, then its description, then its images in order,
			// skipping any part that is null.
			for(int i=0;i<vo.getContent().size();i++){
				AcContentVO contentVO=vo.getContent().get(i);
				if(contentVO.getTitle()!=null){
			   		TextView textView=new TextView(this);
			   		textView.setText(contentVO.getTitle());
			   		textView.setTextColor(getResources().getColor(R.color.ac_details_color));
			   		ll_content.addView(textView);
				}
				if(contentVO.getDescription()!=null){
					TextView textView=new TextView(this);
					textView.setText(contentVO.getDescription());
					textView.setTextColor(getResources().getColor(R.color.ac_details_color));
					ll_content.addView(textView);
				}
				if(contentVO.getUrls()!=null&& contentVO.getUrls().size()>0){
					List<ImageVO> list=contentVO.getUrls();
		   			for(int j=0;j<list.size();j++){
		   				ImageView imageView=new ImageView(this);
		   		   		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		   		   		// Images are full width, keep their aspect ratio through adjustViewBounds,
		   		   		// and are spaced 15 pixels apart.
		   		   		params.setMargins(0, 15, 0, 0);
		   		        imageView.setLayoutParams(params);
		   		        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		   		        imageView.setAdjustViewBounds(true);
						imageLoader.displayImage(list.get(j).getUrl(),imageView,options);
						ll_content.addView(imageView);
		   			}
		   		}
			}
		}

	}
	/**
	 * 绘制客服菜单
	 */
	private void initTelMenu() {
		// Rebuilt from tels each time so a reload does not duplicate rows; each row's tag holds
		// its number for the telItem click case.
		selectedPhotoBar.removeAllViews();
		View item;
		for (String t : tels) {
			item = getLayoutInflater().inflate(R.layout.tel_item_view, selectedPhotoBar, false);
			TextView tv = (TextView) item.findViewById(R.id.telItem);
			tv.setOnClickListener(this);
			tv.setText(t);
			tv.setTag(t);
			selectedPhotoBar.addView(item);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:{
				if(!isNormal){
					intent(HomeActivity.class);
					finish();
				}else{
					// Opened with an id, so the activity only closes with its exit animation.
					finishAnim(this);
				}
				break;
			}
			case R.id.shareBtn:
				// The dialog is created once and reused, and onActivityResult forwards results to
				// its SSO handler.
				if(shareDialog==null){
					shareDialog=new ShareDialog(this);
				}
				shareDialog.setShare(image,shareUrl,shareDesc,acTitle);
				shareDialog.show();
				break;
			case R.id.collectBtn:
				// Not logged in: the collect state is toggled in the local table at once, with no
				// server call.
				if(StrUtil.isEmpty(AppData.uid)){
					if(!isCollect){
						if(acVO!=null){
							// daoImpl is only created in DBcheckCollect, which runs whenever uid
							// is empty, before this branch can be reached.
							daoImpl.insert(acVO);
							showToast("收藏成功");
							collectBtn.setImageResource(R.drawable.collect_already);
							isCollect=true;
						}
					}else{
						if(acVO!=null){
							daoImpl.delete("id = ?", new String[]{id});
							collectBtn.setImageResource(R.drawable.head_collection_normal);
							showToast("取消收藏");
							isCollect=false;
						}
					}
				}else{
					showLoadDialog();
					Map<String,String> map=new HashMap<String,String>();
					// Request signature: the MD5 of the script path, the current Unix second as an
					// int and the uid, joined with the literal separators below, sent together
					// with that time as "_t_".
					String time=((int)(System.currentTimeMillis()/1000))+"";
					String _s_="/collectinfo.php:"+time+":kumi"+AppData.uid;
					map.put("_t_", time);
					map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
					map.put("uid", AppData.uid);
					map.put("id", id);
					map.put("type", "1");
					if(isCollect){
						map.put("act", "del");
					}else{
						map.put("act", "add");
					}
					controller.collectData(map);
					// Disabled until collectSuccess or CollectError re-enables it, so a second tap
					// cannot send another request first.
					collectBtn.setEnabled(false);
				}
				break;
			case R.id.activity_ac_details_location_layout:
				Bundle bundle=new Bundle();
				bundle.putString("lat", lat);
				bundle.putString("lng", lng);
				bundle.putString("address", address);
				bundle.putString("title", acTitle);
				intent(ShopLocActivity.class, bundle);
				break;
			case R.id.activity_ac_details_phone_layout:
				callSelected();
				break;
			case R.id.activity_ac_details_home_layout:
				Bundle shopIdbundle=new Bundle();
				shopIdbundle.putString("id", shop_id);
				intent(ShopActivity.class, shopIdbundle);
				break;
			case R.id.activity_ac_details_join_layout:
				// Joining needs a login, and then complete profile info; only then does
				// SignUpActivity open with this item's id.
				if (StrUtil.isEmpty(AppData.uid)){
					Bundle loginBundle = new Bundle();
					loginBundle.putInt("action", 1);
					intent(LoginActivity.class,loginBundle);
				}else{
					if(!AppData.isInfoComplete()){
						intent(InfoActivity.class);
						showToast("请补全信息");
					}else{
						Bundle idbundle = new Bundle();
						idbundle.putString("id", id);
						intent(SignUpActivity.class,idbundle);
					}
				}
				break;
			case R.id.maskBar:
				// A tap while an animation is still running only shows a warning toast.
				if (!isBusy) {
					isBusy = true;
					hideSelectedBar();
				} else showToast("您的操作过于频繁！");
				break;
			case R.id.telItem:
				String tel = String.valueOf(v.getTag());
				call(tel );
				break;
		}
	}
	public void isCollectError(){
		// Failure callback of the collect check started by checkCollect.
		collectBtn.setEnabled(false);
	}
	/**
	 * Applies the server's collected flag to both the field and the icon.
	 */
	public void isCollectSuccess(IsCollectVO vo){
		collectBtn.setEnabled(true);
		isCollect=vo.isCollect();
		if(isCollect){
			collectBtn.setImageResource(R.drawable.collect_already);
		}else{
			collectBtn.setImageResource(R.drawable.head_collection_normal);
		}
	}
	public void CollectError(){
		removeLoadDialog();
		collectBtn.setEnabled(true);
	}
	/**
	 * Success of an add or del request: flips the current state, since the request asked for its
	 * opposite.
	 */
	public void collectSuccess(){
		removeLoadDialog();
		collectBtn.setEnabled(true);
		if(isCollect){
			collectBtn.setImageResource(R.drawable.head_collection_normal);
			isCollect=false;
		}else{
			isCollect=true;
			collectBtn.setImageResource(R.drawable.collect_already);
		}
	}
	/** 调用客服电话 */
	private void call(String t) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Uri uri = Uri.parse("tel:" + t);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	/** 拨打客服电话 */
	private void callSelected() {
		// Does nothing when the details had no phone numbers.
		if (tels != null && tels.length > 0) {
			if (tels.length == 1)
			{
				call(tels[0]);
			}
			else showSelectedBar();
		}
	}

	/** 弹出电话菜单 */
	private void showSelectedBar() {
		maskBar.setVisibility(View.VISIBLE);
		// Mask fades in over 200 ms while the bar slides up from its own height over 260 ms; only
		// the bar's end clears isBusy.
		BasicAnimUtil.animAlpha(maskBar, 0, 1, new AnimParams(200));
		selectedPhotoBar.setVisibility(View.VISIBLE);
		BasicAnimUtil.animTranslate(selectedPhotoBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, new AnimParams(260) {
			@Override
			public void onAnimationEnd() {
				isBusy = false;
			}
		});
	}

	/** 隐藏电话菜单 */
	private void hideSelectedBar() {
		// Skipped when the mask is already gone, so a hide with nothing shown leaves isBusy as it
		// is.
		if (maskBar.getVisibility() != View.GONE) {
			BasicAnimUtil.animAlpha(maskBar, 1, 0, new AnimParams(200) {
				@Override
				public void onAnimationEnd() {
					maskBar.setVisibility(View.GONE);
				}
			});
			BasicAnimUtil.animTranslate(selectedPhotoBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, new AnimParams(260) {
				@Override
				public void onAnimationEnd() {
					selectedPhotoBar.setVisibility(View.GONE);
					isBusy = false;
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Repeated key events from a held back key are passed to the superclass instead of being
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			  // With the phone menu open, back closes the menu and keeps the activity.
			  if(maskBar!=null&&maskBar.getVisibility()==View.VISIBLE){
					hideSelectedBar();
			  }else{
				  if(!isNormal){
					  	intent(HomeActivity.class);
						finish();
				  }else{
					  finishAnim(this);
				  }
			  }
			  handled = true;
		} else {
			// Keys other than back keep their default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Failure callback of the details load: stops the spinner while the content stays hidden.
	 */
	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
	}
	 @Override
	 public void onPause() {
	  super.onPause();
	  XGPushManager.onActivityStoped(this);
	 }
	 @Override
	 public void onResume() {
	  super.onResume();
	  // A non-null result means the activity was opened from a push notification; its custom JSON
	  // must hold an "id", and a parse or missing-key failure is only printed, with no load.
	  XGPushClickedResult click = XGPushManager.onActivityStarted(this);
	  if(click!=null){
		  String customContent = click.getCustomContent();
		  if (customContent != null && customContent.length() != 0) 
		  {
			  JSONObject obj;
			try {
				obj = new JSONObject(customContent);
				id= obj.getString("id");
				map.put("id", id);
				controller.getData(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
	  }else{
		  // Without a push click the details are loaded again with the current id, which
		  // onNewIntent may have changed.
		  map.put("id", id);
		  controller.getData(map);
	  }
      // Refreshes the collect icon each time the activity returns to the foreground.
      if (!StrUtil.isEmpty(AppData.uid))
         checkCollect();
         else
         DBcheckCollect();
	}

	private void DBcheckCollect() {
		// Created lazily because this can run from init before any other table access.
		if(daoImpl==null)
			daoImpl=new AcTableDaoImpl(this);
		List<CollectAcVO> list=daoImpl.find();
		// Compares each stored id with the current id; a list with no match leaves isCollect and
		// the icon unchanged.
		for(int i=0;i<list.size();i++){
			if(list.get(i).getId().equals(id)){
				collectBtn.setImageResource(R.drawable.collect_already);
				isCollect=true;
			}
		}			
	}

	private void checkCollect() {
		// Signed like the collect request, using the check script path in the hashed string.
		String time=((int)(System.currentTimeMillis()/1000))+"";
		String _s_="/collectcheck.php:"+time+":kumi"+AppData.uid;
		Map<String, String> map=new HashMap<String, String>();
		map.put("_t_", time);
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		map.put("uid", AppData.uid);
		map.put("id", id);
		controller.isCollect(map);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 // setIntent makes getIntent return the new intent; onResume, which runs afterwards, loads
		 // the details for the new id.
		 setIntent(intent);
	     id = getIntent().getExtras().getString("id");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the share dialog's SSO handler so its authorization can
		// finish; nothing happens if sharing was never opened.
		if (shareDialog!=null&&shareDialog.mSsoHandler != null) {
			shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}

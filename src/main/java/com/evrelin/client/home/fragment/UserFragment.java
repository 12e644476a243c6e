/*
 * Shows the user tab of the home screen. A logged-in or logged-out header is picked by whether the
 * stored uid is empty, and the header shows the name, email and avatar from AppData. It also shows
 * a picture fetched through MinePicController and rows that open other screens. onActivityCreated
 * binds views from the layout that onCreateView inflated, so it depends on onCreateView having
 * run. onResume re-reads the uid and refreshes the header each time the tab returns. Images load
 * through the host's imageLoader and screens open through its intent helper, so the host must be
 * HomeActivity or the casts fail.
 */
package com.evrelin.client.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.client.other.SettingActivity;
import com.evrelin.client.other.controller.MinePicController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilSPutil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 用户Fragment
 * 
 * 
 */
public class UserFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; every findViewById in onActivityCreated goes through it, so it
	 * is null until onCreateView has run.
	 */
	private View view;
	private RelativeLayout msg_layout, collect_layout, info_layout,
			login_btn_layout;
	private RelativeLayout yes_login_layout, no_login_layout;
	private ImageView set_img, iv_head,iv_mine_pic;
	private TextView tv_name, tv_email;
	/**
	 * Stored user id, re-read in onActivityCreated and onResume; empty means logged out, and
	 * onClick checks it before opening the info screen.
	 */
	private String uid;
	private MinePicController controller;
	/**
	 * Set only by initMinePic; while it is null, tapping the picture shows a network toast instead
	 * of opening the picture screen.
	 */
	private MinePicVO picVO;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user, container, false);
		// 拦截触摸事件，避免穿透到下层视图
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks every touch reaching the root as consumed, including
				// touches no child handles.
				return true;
			}
		});
		return view;
	}

	// DisplayImageOptions设置
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.touxiang)
			.showImageForEmptyUri(R.drawable.touxiang)
			.showImageOnFail(R.drawable.touxiang).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same settings as options1 but with the ad_bg placeholder, used for the picture in
	 * initMinePic, while options1 with the touxiang placeholder is used for the avatar; both wait
	 * 1000 ms before loading and decode as RGB_565, two bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ad_bg)
	.showImageForEmptyUri(R.drawable.ad_bg)
	.showImageOnFail(R.drawable.ad_bg).resetViewBeforeLoading(true)
	.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
	.considerExifParams(false)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.bitmapConfig(Bitmap.Config.RGB_565).build();

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 初始化布局
		msg_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_msg_layout);
		collect_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_collect_layout);
		info_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_info_layout);
		set_img = (ImageView) view.findViewById(R.id.activity_user_set_img);

		yes_login_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_yes);
		no_login_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_no);
		login_btn_layout = (RelativeLayout) view
				.findViewById(R.id.activity_user_login_layout);
		tv_name = (TextView) view.findViewById(R.id.activity_user_name);
		tv_email = (TextView) view.findViewById(R.id.activity_user_email);
		iv_head = (ImageView) view.findViewById(R.id.activity_user_touxiang_img);
		
		set_img.setOnClickListener(this);
		login_btn_layout.setOnClickListener(this);
		info_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		msg_layout.setOnClickListener(this);
		
		// Read before updateComponent so the first header state matches the stored login state.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		updateComponent();

		iv_mine_pic = (ImageView) view.findViewById(R.id.iv_minepic);
		iv_mine_pic.setOnClickListener(this);
		
		
		//获取我的页面图片信息
		controller = new MinePicController(UserFragment.this);
		// The controller is given this fragment; picVO stays null, and the picture keeps whatever
		// it showed, until initMinePic is called.
		controller.getData();
		
	}

	/**
	 * 更新组件界面
	 */
	private void updateComponent() {
		// Empty uid shows only the logged-out layout; otherwise the logged-in layout is filled
		// from AppData's user info, and if that info is null the texts and avatar keep their
		// previous values.
		if (StrUtil.isEmpty(uid)) {
			no_login_layout.setVisibility(View.VISIBLE);
			yes_login_layout.setVisibility(View.GONE);
		} else {
			no_login_layout.setVisibility(View.GONE);
			yes_login_layout.setVisibility(View.VISIBLE);
			if (AppData.getUserInfoVO() != null) {
				if (!StrUtil.isEmpty(AppData.getUserInfoVO().getName())) {
					tv_name.setText(AppData.getUserInfoVO().getName());
				}else{
					// An empty name gets a placeholder nickname and an empty email clears the
					// text, so stale values from a previous user do not remain.
					tv_name.setText("未设置昵称");
				}
				if (!StrUtil.isEmpty(AppData.getUserInfoVO().getEmail())) {
					tv_email.setText(AppData.getUserInfoVO().getEmail());
				}else{
					tv_email.setText("");
				}
				// An empty avatar URL skips loading, so iv_head keeps its current image; onResume
				// instead passes a null URI, which shows the touxiang placeholder.
				if (!StrUtil.isEmpty(AppData.getUserInfoVO().getUser_img())) {
					((HomeActivity) getActivity()).imageLoader.displayImage(
							AppData.getUserInfoVO().getUser_img(), iv_head,
							options1);
				}
			}
		}

	}

	/**
	 * 初始化我的页面图片
	 * 
	 * @param picVO
	 */
	public void initMinePic(MinePicVO picVO) {
		// Kept so onClick can pass it to MinePicActivity; iv_mine_pic must already be bound, so
		// this must not run before onActivityCreated.
		this.picVO=picVO;
		((HomeActivity) getActivity()).imageLoader.displayImage(
				picVO.getImage(), iv_mine_pic,
				options);

	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a login or logout done on another screen shows up when
		// returning to this tab.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");

		updateComponent();
		// Repeats the fill done in updateComponent, but an empty name or email leaves the text
		// that updateComponent set, and this runs even when uid is empty, while the logged-in
		// layout is hidden.
		if (AppData.getUserInfoVO() != null) {
			if (!StrUtil.isEmpty(AppData.getUserInfoVO().getName())) {
				tv_name.setText(AppData.getUserInfoVO().getName());
			}
			if (!StrUtil.isEmpty(AppData.getUserInfoVO().getEmail())) {
				tv_email.setText(AppData.getUserInfoVO().getEmail());
			}
			// In the else branch a null URI makes the loader show the showImageForEmptyUri
			// placeholder, replacing any previous avatar.
			if (!StrUtil.isEmpty(AppData.getUserInfoVO().getUser_img())) {
				((HomeActivity) getActivity()).imageLoader.displayImage(
						AppData.getUserInfoVO().getUser_img(), iv_head,
						options1);
			}else{
				((HomeActivity) getActivity()).imageLoader.displayImage(
						null, iv_head,
						options1);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_set_img:
			((HomeActivity) getActivity()).intent(SettingActivity.class);
			break;
		case R.id.activity_user_login_layout:
			Bundle bundle = new Bundle();
			// LoginActivity receives action 0 when opened from this row.
			bundle.putInt("action", 0);
			((HomeActivity) getActivity()).intent(LoginActivity.class, bundle);
			break;
		case R.id.activity_user_msg_layout:
			((HomeActivity) getActivity()).intent(MessageActivity.class);
			break;
		case R.id.activity_user_collect_layout:
			((HomeActivity) getActivity()).intent(CollectActivity.class);
			break;
		case R.id.activity_user_info_layout:
			// Uses the uid from the last onActivityCreated or onResume, not a fresh read.
			if (!StrUtil.isEmpty(uid)) {
				((HomeActivity) getActivity()).intent(InfoActivity.class);
			} else {
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.iv_minepic:
			if(picVO!=null){
				Bundle bundle_minepic = new Bundle();
				bundle_minepic.putSerializable("vo", picVO);
				((HomeActivity) getActivity()).intent(MinePicActivity.class,bundle_minepic);
			}else{
				((HomeActivity) getActivity()).showToast("网络不稳定，图片无法加载");
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Runs the main screen: a bottom bar of five tabs, each a clickable layout with an icon and a
 * label, switches among five fragments in one frame container. Choosing a tab resets every tab to
 * its normal look and hides all fragments created so far. It then highlights the chosen tab and
 * either adds its fragment on first use or shows the existing one, all in one transaction. After a
 * click the chosen tab stops taking clicks and the others take them again. The back key needs two
 * presses within 2000 ms to finish the activity.
 */
package com.evrelin.client.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.umeng.update.UmengUpdateAgent;

@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager manager;
	/**
	 * Each tab has a layout that takes clicks and whose background marks selection, plus an icon
	 * and a label that clearState and setTabSelection restyle.
	 */
	private RelativeLayout home_layout, ac_layout, recommend_layout,
			near_layout, me_layout;
	private ImageView home_img, ac_img, recommend_img, near_img, me_img;
	private TextView home_txt, ac_txt, recommend_txt, near_txt, me_txt;

	/**
	 * Each fragment stays null until its tab is first selected; after that the field keeps it, so
	 * later selections show it and hideFragments can hide it.
	 */
	private HomeFragment homeFragment;
	private AcFragment acFragment;
	private RecommendFragment rcFragment;
	private UserFragment userFragment;
	private NearFragment nearFragment;

	private boolean isExit;
	/**
	 * Any message, whatever its what value, clears isExit; exit posts message 0 with a 2000 ms
	 * delay to end the back-press window.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from a saved state: the tabs make their own on first selection,
		// and a restored one would stay beside them.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// Views must be looked up before setTabSelection, because clearState and the tab cases
		// touch every tab view.
		init();
		manager = getSupportFragmentManager();
		// Opens the home tab at start. clickfailure is not called here, so the home tab stays
		// clickable until another tab is chosen.
		setTabSelection(0);
		
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Starts the Umeng update check with this activity as its context.
		UmengUpdateAgent.update(this);

	}

	private void init() {
		home_layout = (RelativeLayout) findViewById(R.id.activity_main_home);
		ac_layout = (RelativeLayout) findViewById(R.id.activity_main_ac);
		recommend_layout = (RelativeLayout) findViewById(R.id.activity_main_recommend);
		near_layout = (RelativeLayout) findViewById(R.id.activity_main_near);
		me_layout = (RelativeLayout) findViewById(R.id.activity_main_me);

		home_img = (ImageView) findViewById(R.id.home_img);
		ac_img = (ImageView) findViewById(R.id.ac_img);
		recommend_img = (ImageView) findViewById(R.id.recommend_img);
		near_img = (ImageView) findViewById(R.id.near_img);
		me_img = (ImageView) findViewById(R.id.me_img);
		home_txt = (TextView) findViewById(R.id.home_txt);
		ac_txt = (TextView) findViewById(R.id.ac_txt);
		recommend_txt = (TextView) findViewById(R.id.recommed_txt);
		near_txt = (TextView) findViewById(R.id.near_txt);
		me_txt = (TextView) findViewById(R.id.me_txt);

		home_layout.setOnClickListener(this);
		ac_layout.setOnClickListener(this);
		recommend_layout.setOnClickListener(this);
		near_layout.setOnClickListener(this);
		me_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab layout selects its own index and then locks that tab; views with other ids are
		// ignored.
		int id = v.getId();
		switch (id) {
		case R.id.activity_main_home:
			setTabSelection(0);
			clickfailure(0);
			break;
		case R.id.activity_main_ac:
			setTabSelection(1);
			clickfailure(1);
			break;
		case R.id.activity_main_recommend:
			setTabSelection(2);
			clickfailure(2);
			break;
		case R.id.activity_main_near:
			setTabSelection(3);
			clickfailure(3);
			break;
		case R.id.activity_main_me:
			setTabSelection(4);
			clickfailure(4);
			break;

		default:
			break;
		}
	}

	private void setTabSelection(int index) {
		// Hiding, adding and showing go into this single transaction, committed at the end, so the
		// switch is applied together.
		FragmentTransaction transaction = manager.beginTransaction();
		clearState();
		hideFragments(transaction);
		switch (index) {
		case 0:
			home_layout.setBackgroundResource(R.color.white);
			home_img.setImageResource(R.drawable.ft_home_selected_ic);
			home_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			// Created and added on the first selection; on later ones the instance was just hidden
			// by hideFragments and is shown again.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.activity_main_frame, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;

		case 1:
			ac_layout.setBackgroundResource(R.color.white);
			ac_img.setImageResource(R.drawable.ft_ac_selected_ic);
			ac_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (acFragment == null) {
				acFragment = new AcFragment();
				transaction.add(R.id.activity_main_frame, acFragment);
			} else {
				transaction.show(acFragment);
			}
			break;
		case 2:
			recommend_layout.setBackgroundResource(R.color.white);
			recommend_img
					.setImageResource(R.drawable.ft_recommend_selected_ic);
			recommend_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (rcFragment == null) {
				rcFragment = new RecommendFragment();
				transaction.add(R.id.activity_main_frame, rcFragment);
			} else {
				transaction.show(rcFragment);
			}
			break;

		case 3:
			near_layout.setBackgroundResource(R.color.white);
			near_img.setImageResource(R.drawable.ft_nearby_selected_ic);
			near_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (nearFragment == null) {
				nearFragment = new NearFragment();
				transaction.add(R.id.activity_main_frame, nearFragment);
			} else {
				transaction.show(nearFragment);
			}
			break;
		case 4:
			me_layout.setBackgroundResource(R.color.white);
			me_img.setImageResource(R.drawable.ft_person_selected_ic);
			me_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (userFragment == null) {
				userFragment = new UserFragment();
				transaction.add(R.id.activity_main_frame, userFragment);
			} else {
				transaction.show(userFragment);
			}
			break;

		// An index outside 0 to 4 leaves every tab in its normal look and every created fragment
		// hidden, and the transaction is still committed.
		default:
			break;
		}
		transaction.commit();
	}

	private void clearState() {
		home_layout.setBackgroundResource(R.color.menu_color);
		ac_layout.setBackgroundResource(R.color.menu_color);
		recommend_layout.setBackgroundResource(R.color.menu_color);
		near_layout.setBackgroundResource(R.color.menu_color);
		me_layout.setBackgroundResource(R.color.menu_color);

		home_img.setImageResource(R.drawable.ft_home_normal_ic);
		ac_img.setImageResource(R.drawable.ft_ac_normal_ic);
		recommend_img.setImageResource(R.drawable.ft_recommend_normal_ic);
		near_img.setImageResource(R.drawable.ft_nearby_normal_ic);
		me_img.setImageResource(R.drawable.ft_person_normal_ic);

		home_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		ac_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		recommend_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		near_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		me_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
	}

	// 隐藏所有fragment
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments not yet created are skipped, since they were never added to the container.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (acFragment != null) {
			transaction.hide(acFragment);
		}
		if (rcFragment != null) {
			transaction.hide(rcFragment);
		}
		if (userFragment != null) {
			transaction.hide(userFragment);
		}
		if (nearFragment != null) {
			transaction.hide(nearFragment);
		}
	}

	/*
	 * 防止重复点击
	 */
	private void clickfailure(int index) {
		// The selected tab stops taking clicks, so tapping it again runs no new transaction, while
		// the other four take clicks again. For example, index 2 leaves only the recommend layout
		// disabled. An index outside 0 to 4 changes nothing.
		switch (index) {
		case 0:
			home_layout.setClickable(false);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;

		case 1:
			home_layout.setClickable(true);
			ac_layout.setClickable(false);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;

		case 2:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(false);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;

		case 3:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(false);
			me_layout.setClickable(true);
			break;

		case 4:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(false);
			break;

		default:
			break;
		}
	}

	/**
	 * 返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super.onKeyDown is not called, so the default back handling does not run and
		// exit alone decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// A first press at 0 ms sets the flag, shows a toast and posts the delayed reset. A second
		// press at 1500 ms finishes, while one at 2500 ms finds the flag cleared and starts over
		// with a new toast.
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

}

/*
 * Lets the user sign up for one post by entering a name and phone number. The post id comes from
 * the launching intent's "id" extra. A click on the confirm layout checks both fields, then
 * getData builds a signed request and hands it to SignUpController. The controller later calls
 * back successDeal or errorDeal. The confirm layout stays disabled from submission until one of
 * those callbacks runs.
 */
package com.evrelin.client.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.SignUpController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BaseActivity implements OnClickListener {

	private ImageView back_img;
	
	private EditText name_edt; 
	private EditText phone_edt;//电话
	
	private RelativeLayout btn_layout;
	
	private SignUpController controller;
	
	private Map<String,String> map = new HashMap<String,String>();
	
	/**
	 * Defaults to "0" when the intent extras hold no "id" key.
	 */
	private String id;//报名贴ID
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		id = getIntent().getExtras().getString("id","0");
		init();
		listener();
		// Created after the views are wired, but before any click can reach getData, so the
		// controller is ready when a submission happens.
		controller = new SignUpController(this);
	}

	private void init()
	{
		back_img = (ImageView)findViewById(R.id.activity_sign_up_back_img);
		
		name_edt = (EditText)findViewById(R.id.activity_sign_up_name_edt);
		phone_edt = (EditText)findViewById(R.id.activity_sign_up_phone_edt);
		
		btn_layout = (RelativeLayout)findViewById(R.id.activity_sign_up_layout);
	}
	private void listener()
	{
		btn_layout.setOnClickListener(this);
		back_img.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_up_back_img://返回
			finishAnim(this);
			break;
		case R.id.activity_sign_up_layout://确认提交
			String name = name_edt.getText().toString();
			String phone = phone_edt.getText().toString();
			// Name is checked first, so with both fields empty only the name prompt shows and the
			// keyboard opens on the name field. The early return keeps getData from running.
			if(StrUtil.isEmpty(name)){
				showToast("请输入姓名");
				SystemTool.showSoftInput(this, name_edt);
				return;
			}else if(StrUtil.isEmpty(phone)){
				showToast("请输入您的联系方式");
				SystemTool.showSoftInput(this, phone_edt);
				return;
			}

			getData(name,phone);
			break;
		default:
			break;
		}
	}
	//提交报名
	private void getData(String name,String phone){
		
		// Seconds since the epoch as text, e.g. 1234567890123 ms gives "1234567890". The same
		// value goes into "_t_" and into the signed string, so the two must come from this one
		// variable.
		String t = System.currentTimeMillis() / 1000 + "";
		
		// The "_s_" parameter is the MD5 digest of the endpoint path, the timestamp and the user
		// id joined by colons.
		String _s_ = "/regarticle.php:" + t + ":kumi" + AppData.uid;
		
		// Blocks repeat taps so one submission is in flight; successDeal and errorDeal re-enable
		// it.
		btn_layout.setEnabled(false);
		
		// The map is a field reused across submissions, so each put overwrites the previous
		// attempt's values.
		map.put("id", id);
		map.put("uid", AppData.uid);
		map.put("name", name);
		map.put("tel", phone);
		
		map.put("_t_", t);
		map.put("_s_",UtilMD5Encryption.getMd5Value(_s_));
		
		controller.getData(map);
		showLoadDialog();
		
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(name_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phone_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Called when the submission succeeds: clears the loading dialog, shows a confirmation and
	 * closes the screen.
	 */
	public void successDeal()
	{
		removeLoadDialog();
		btn_layout.setEnabled(true);
		showToast("报名成功");
		finish();
	}

	/**
	 * Called on failure: only restores the dialog and button so the user can retry; the entered
	 * text is kept.
	 */
	public void errorDeal()
	{
		removeLoadDialog();
		btn_layout.setEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key finishes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

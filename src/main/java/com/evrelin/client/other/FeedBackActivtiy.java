/*
 * Submits feedback text together with the user's uid through FeebBackController. While a
 * submission is in flight, the button is disabled and a load dialog is shown; CallBack undoes
 * both, so a second tap cannot send more until CallBack runs.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.FeebBackController;
import com.evrelin.client.uitl.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivtiy extends BaseActivity implements OnClickListener {

	private EditText et_content;
	private Button btn;

	private FeebBackController controller;

	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		et_content = (EditText) findViewById(R.id.et_content);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		controller = new FeebBackController(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishAnim(this);
			break;
		case R.id.btn://提交
			String content = et_content.getText().toString();
			// Empty input only shows a toast; the button stays enabled and nothing is sent.
			if (StrUtil.isEmpty(content)) {
				showToast("请输入反馈内容");
				return;
			}
			// Disabled before sending so repeated taps cannot post the same feedback twice while
			// waiting.
			btn.setEnabled(false);
			showLoadDialog();
			// The same map is reused, so each submission overwrites the previous uid and content.
			map.put("uid", AppData.uid);
			map.put("content", content);
			controller.getData(map);
			break;
		}
	}

	/** 提交结束(成功或失败) */
	public void CallBack() {
		removeLoadDialog();
		btn.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Registers a new account with an email address and password, then keeps the returned user locally
 * and opens HomeActivity. A tap on the register button disables it and runs the checks in
 * register, and any failed check re-enables it. A form that passes is signed and sent through
 * RegisterController with the password AES-encrypted. The button then stays disabled until
 * errorDeal or successDeal, and a checkbox switches the password field between masked and plain
 * text.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.base.vo.RegisterVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.RegisterController;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.RegexUtils;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back_img;
	private EditText name_edt, password_edt;
	private CheckBox password_eye;
	private Button registerBtn;

	private RegisterController controller;
	/**
	 * Reused across attempts. Only the same four keys are ever put, so each request overwrites the
	 * previous values.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private String name, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
		controller=new RegisterController(this);
	}

	private void init() {
		registerBtn = (Button) findViewById(R.id.activity_register_btn);
		registerBtn.setOnClickListener(this);
		back_img = (ImageView) findViewById(R.id.activity_register_back);
		back_img.setOnClickListener(this);
		password_edt = (EditText) findViewById(R.id.activity_register_password);
		name_edt = (EditText) findViewById(R.id.activity_register_username);
		password_eye = (CheckBox) findViewById(R.id.activity_register_eye);

		// toggles password visibility and keeps the cursor at the end
		password_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the characters; unchecked masks them again.
				if (isChecked) {
					password_edt
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					password_edt
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				password_edt.postInvalidate();
				CharSequence charSequence = password_edt.getText();
				// An EditText's text is normally Editable and so Spannable. The check guards the
				// cast before the selection is moved to the text length.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_back:
			finishAnim(this);
			break;
		case R.id.activity_register_btn:
			// Disabled before validation so repeated taps cannot send twice. Every branch of
			// register that does not send turns it back on.
			v.setEnabled(false);
			register();
			break;
		}
	}

	/**
	 * 验证用户名
	 */
	private void register() {
		name = name_edt.getText().toString();
		pwd = password_edt.getText().toString();
		// Checks run in this order: empty name, empty password, email format, then length. A
		// 5-character password such as "abcde" fails the last check and "abcdef" passes.
		if (TextUtils.isNull(name)) {
			showToast("请填写用户名！");
			SystemTool.showSoftInput(RegisterActivity.this, name_edt);
			registerBtn.setEnabled(true);

		} else if (TextUtils.isNull(pwd)) {
			showToast("请填写密码！");
			password_edt.requestLayout();
			SystemTool.showSoftInput(RegisterActivity.this, password_edt);
			registerBtn.setEnabled(true);
		} else if (!RegexUtils.isEmail(name)) {
			showToast("请输入正确的邮箱地址");
			SystemTool.showSoftInput(RegisterActivity.this, name_edt);
			registerBtn.setEnabled(true);
		} else if (pwd.length() < 6) {
			showToast("密码需大于5位！");
			registerBtn.setEnabled(true);
		} else {
			getData(name, pwd);
		}
	}

	private void getData(String name, String pwd) {
		// request signature: md5 of path, timestamp in seconds and key
		String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
		String _s_ = "/register.php:" + _t_ + ":" + "YOUR_SIGN_KEY";
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		map.put("_t_", _t_);
		map.put("email", name);
		map.put("password", AESPlus.encrypt(pwd));
		controller.getData(map);
		showLoadDialog();
	}
	public void errorDeal() {
		removeLoadDialog();
		registerBtn.setEnabled(true);
	}
	
	/**
	 * Unlike login, registration always opens HomeActivity. The uid is cached via UtilSPutil and
	 * AppData, and the user info object from AppData.getUserInfoVO receives the new uid and email.
	 */
	public void successDeal(RegisterVO vo){
		removeLoadDialog();
		UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		AppData.uid=vo.getUid();
		LoginVO infoVO = AppData.getUserInfoVO();
		infoVO.setUid(vo.getUid());
		infoVO.setEmail(vo.getEmail());
		intent(HomeActivity.class);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Only the first Back event goes through finishAnim. Held-key repeats and other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}

/*
 * Signs users in by email and password or through the Weibo or QQ SDK authorization, sending every
 * attempt to LoginController as one parameter map. Each tap in onClick clears the map and adds a
 * timestamp and MD5 signature. The chosen path then adds its own fields before controller.getData
 * is called and a load dialog is shown: the email and AES-encrypted password, or the openid, name,
 * avatar url and typeid. The tapped entry is disabled while a request or authorization runs, and
 * successDeal or errorDeal re-enable all three and close the dialog. SDK authorization results
 * reach their listeners through onActivityResult.
 */
package com.evrelin.client.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.LoginController;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.RegexUtils;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.sina.LoginButton;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_img;
    private TextView registered_txt;
    private EditText username_edt, password_edt;
    private Button login_btn;
    private LoginButton sina_layout;
    private LinearLayout qq_layout;

    private LoginController controller;
    private Tencent mTencent;
    private QQAuth mAuth;
    private static final String SCOPE = "get_simple_userinfo";
    /**
     * Shared request parameters. The asynchronous SDK callbacks add to the same map that onClick
     * filled, so the signature made at tap time is sent together with the third-party fields.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * QQ openid, kept between the login callback, where it is read, and the user-info callback,
     * where it is put into the map.
     */
    private String openid = "";

    /**
     * Read from the starting intent's extras. A value of 0 makes successDeal open HomeActivity;
     * any other value just closes this screen.
     */
    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        action = intent.getExtras().getInt("action");

        init();
        controller = new LoginController(this);
    }

    /**
     * 初始化
     */
    private void init() {
        back_img = (ImageView) findViewById(R.id.activity_login_back);
        registered_txt = (TextView) findViewById(R.id.activity_login_registered);
        username_edt = (EditText) findViewById(R.id.activity_login_username);
        password_edt = (EditText) findViewById(R.id.activity_login_password);
        login_btn = (Button) findViewById(R.id.activity_login_btn);
        sina_layout = (LoginButton) findViewById(R.id.activity_login_sina);
        qq_layout = (LinearLayout) findViewById(R.id.activity_login_qq);

        login_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        registered_txt.setOnClickListener(this);
        sina_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new request: no field of an earlier login is carried over, and the
        // request signature (md5 of path, timestamp in seconds and key) is made now.
        map.clear();
        // Seconds since the epoch as a decimal string: 1234567890123 ms gives "1234567890". The
        // same string is sent as _t_ and hashed inside _s_.
        String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
        String _s_ = "/login.php:" + _t_ + ":" + "YOUR_SIGN_KEY";
        map.put("_t_", _t_);
        map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
        switch (v.getId()) {
            case R.id.activity_login_back:
                finishAnim(this);
                break;
            case R.id.activity_login_registered:
                intent(RegisterActivity.class);
                break;
            case R.id.activity_login_btn:
                login();
                break;
            case R.id.activity_login_sina:
                // Disabled before authorization starts. The listener installed by loginSina
                // re-enables it on error or cancel, and successDeal or errorDeal do so otherwise.
                // Click(v) runs after loginSina so the auth info and listener are already bound.
                sina_layout.setEnabled(false);
                loginSina();
                sina_layout.Click(v);
                break;
            case R.id.activity_login_qq:
                // The QQ entry is disabled once loginQQ returns. Its listeners re-enable it on
                // error or cancel.
                loginQQ();
                qq_layout.setEnabled(false);
                break;
        }
    }

    /**
     * 常规登录验证
     */
    private void login() {
        String username = username_edt.getText().toString();
        String password = password_edt.getText().toString();
        // Checks run in this order: empty email, malformed email, empty password. Only the first
        // failure is reported, and it focuses that field with the soft keyboard. Nothing is
        // disabled here, so a failed check leaves the button usable.
        if (TextUtils.isNull(username)) {
            showToast("请输入邮箱！");
            SystemTool.showSoftInput(this, username_edt);
        } else if (!RegexUtils.isEmail(username)) {
            showToast("请输入正确的邮箱地址");
            SystemTool.showSoftInput(this, username_edt);
        } else if (TextUtils.isNull(password)) {
            showToast("请填写密码！");
            SystemTool.showSoftInput(this, password_edt);
        } else {
            getData(username, password);
        }
    }

    /**
     * 执行常规登录
     */
    private void getData(String name, String pwd) {
        // Stays disabled until successDeal or errorDeal. The email is sent as typed and the
        // password AES-encrypted via AESPlus.
        login_btn.setEnabled(false);
        map.put("email", name);
        map.put("password", AESPlus.encrypt(pwd));
        controller.getData(map);
        showLoadDialog();
    }


    /**
     * 新浪微博登录
     */
    private void loginSina() {
        // Builds the authorization info from the app key and redirect URL and binds the listener
        // to the button. The authorization itself starts from sina_layout.Click in onClick.
        WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html", "");
        sina_layout.setWeiboAuthInfo(authInfo, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(LoginActivity.this, e.getMessage(), 1000).show();
                sina_layout.setEnabled(true);
            }

            @Override
            public void onComplete(Bundle values) {
                // On success the uid, user name and icon from the returned bundle are added with
                // typeid "1". QQ logins use "0" and email logins send no typeid.
                map.put("openid", values.getString("uid"));
                System.out.println("openid----" + values.getString("uid"));
                map.put("name", values.getString("userName"));
                map.put("url", values.getString("com.sina.weibo.intent.extra.USER_ICON"));
                map.put("typeid", "1");
                showLoadDialog();
                controller.getData(map);
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "取消授权", 1000).show();
                sina_layout.setEnabled(true);
            }
        });
    }

    /**
     * qq登录
     */
    private void loginQQ() {
        // mAuth is recreated on every call, while mTencent is created once and then reused. A
        // login dialog is opened only when the Tencent session is not already valid.
        mAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, SCOPE, new IUiListener() {

                @Override
                public void onError(UiError error) {
                    showToast(error.errorMessage);
                    qq_layout.setEnabled(true);
                }

                @Override
                public void onComplete(Object response) {

                    // The login response carries openid, access_token and expires_in. They are
                    // stored in mAuth so the UserInfo request below runs with that token.
                    JSONObject jsonObject = (JSONObject) response;
                    try {
                        openid = jsonObject.getString("openid");
                        mAuth.setAccessToken(jsonObject.getString("access_token"),
                                jsonObject.getString("expires_in"));
                        mAuth.setOpenId(getApplicationContext(), openid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    UserInfo info = new UserInfo(getApplicationContext(), mAuth
                            .getQQToken());
                    info.getUserInfo(new IUiListener() {

                        @Override
                        public void onError(UiError error) {
                            qq_layout.setEnabled(true);
                        }

                        @Override
                        public void onComplete(Object response) {
                            JSONObject jsonObject = (JSONObject) response;

                            try {
                                // The profile fields figureurl_qq_2, nickname and gender are sent
                                // with the stored openid and typeid "0". A missing field skips the
                                // request and re-enables the QQ entry.
                                String imgurl = jsonObject.getString("figureurl_qq_2");
                                String name = jsonObject.getString("nickname");
                                String sex = jsonObject.getString("gender");
                                map.put("openid", openid);
                                map.put("url", imgurl);
                                map.put("name", name);
                                map.put("sex", sex);
                                map.put("typeid", "0");
                                controller.getData(map);
                                showLoadDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                qq_layout.setEnabled(true);
                            }
                        }

                        @Override
                        public void onCancel() {
                            qq_layout.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    qq_layout.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to both SDKs, which is how the authorization listeners
        // set in loginSina and loginQQ are reached. mTencent stays null until the first QQ tap.
        sina_layout.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs out the QQ session only if a QQ login was started on this screen.
        if (mTencent != null)
            mTencent.logout(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Only the first Back event goes through finishAnim. Repeats from a held key and all other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAnim(this);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    /**
     * Public hook for a successful login. It re-enables all three login entries, closes the
     * dialog, and keeps the user in AppData and the uid through UtilSPutil before leaving.
     */
    public void successDeal(LoginVO vo) {
        login_btn.setEnabled(true);
        sina_layout.setEnabled(true);
        qq_layout.setEnabled(true);
        removeLoadDialog();

        AppData.vo = vo;// 设置静态变量保存

        UtilSPutil.getInstance(this).setString("uid", vo.getUid());// 缓存uid
        AppData.uid = vo.getUid();

        // With action 0 the home screen is opened; otherwise finish returns to whatever started
        // this activity.
        if (action == 0)
            intent(HomeActivity.class);

        finish();

    }

    /**
     * Failure counterpart of successDeal. It restores the three entries and closes the dialog but
     * keeps the screen and the entered text.
     */
    public void errorDeal() {
        login_btn.setEnabled(true);
        sina_layout.setEnabled(true);
        qq_layout.setEnabled(true);
        removeLoadDialog();
    }

}

/*
 * Settings screen that shows the cache size, the app version and a Sina Weibo binding row, and
 * handles every row tap in one click handler. onCreate binds the views, then builds a
 * VersionController and sends a signed version-check request. successDeal later updates the
 * version label and the isUpdate flag that the update row reads. The Weibo binding state lives in
 * the "sinabinding" preference flag plus the token kept by AccessTokenKeeper, and authorization
 * results come back through onActivityResult to the SSO handler and then to AuthListener. The
 * clear-cache dialog reports its button taps back into this activity's own onClick.
 */
package com.evrelin.client.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.VersionResult;
import com.evrelin.base.vo.VersionVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.VersionController;
import com.evrelin.client.other.dialog.ClearDialog;
import com.evrelin.client.other.dialog.SetShareDialog;
import com.evrelin.client.other.dialog.UnbindingDialog;
import com.evrelin.client.uitl.BasicAnimUtil;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.sina.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.Tencent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;//返回
    private RelativeLayout clear_layout, login_out_layout, rl_feedback, rl_update, rl_score, rl_share, rl_sina_binding;
    private TextView tv_cache, tv_version, tv_binding;
    private ImageView iv_new;//最新版本标示
    /**
     * Stays false until successDeal sees an update flag of 1, so tapping the update row before the
     * check returns only shows the up-to-date toast.
     */
    private boolean isUpdate = false;//是否有新版本
    private ClearDialog dialog;//清除缓存弹框
    /**
     * Request parameters for the version check; getData fills the same four keys on each call,
     * overwriting earlier values.
     */
    private Map<String, String> map = new HashMap<String, String>();//版本参数
    private VersionController controller;//版本控制器
    private SetShareDialog shareDialog;//分享弹窗
    private RelativeLayout rl_qq, rl_share_set;//QQ群
    private Tencent mTencent;
    private RelativeLayout call_layout;//联系我们
    //新浪相关
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken accessToken;
    private UnbindingDialog unbindingDialog;
    /**
     * True while a stored binding exists but its token has lapsed; it switches a tap on the
     * binding row from unbinding to re-authorizing.
     */
    private boolean isOverDue = false;
    /**
     * Completes the unbind flow: any message posted here resets the binding label and removes the
     * loading dialog, so the loading dialog shows for the 1500 ms delay that the unbind callback
     * uses.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            tv_binding.setText("未绑定");
            removeLoadDialog();
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();
        // The controller must exist before getData runs, because getData hands the request to it
        // straight away.
        controller = new VersionController(SettingActivity.this);
        getData();
    }


    private void getData() {
        // Seconds since the epoch as text; for example 12345 ms gives "12", because the integer
        // division drops the remainder.
        String time = System.currentTimeMillis() / 1000 + "";
        // The same time string goes into both the _t_ parameter and the hashed signature text, so
        // the two always agree within one request.
        String _s_ = "/check.php:" + time + ":SIGN_SALT";
        map.put("version", String.valueOf(SystemTool.getVersion(this)));
        map.put("platform", "2");
        map.put("_t_", time);
        map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
        controller.getData(map);
    }

    private void init() {
        login_out_layout = (RelativeLayout) findViewById(R.id.activity_settings_login_out);
        login_out_layout.setOnClickListener(this);
        // The logout row is shown only when AppData holds a user id, so logout is reachable only
        // for a logged-in user.
        if (!StrUtil.isEmpty(AppData.uid)) {
            login_out_layout.setVisibility(View.VISIBLE);
        } else {
            login_out_layout.setVisibility(View.GONE);
        }
        call_layout = (RelativeLayout) findViewById(R.id.rl_call);
        call_layout.setOnClickListener(this);
        clear_layout = (RelativeLayout) findViewById(R.id.activity_settings_clear_layout);
        clear_layout.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        // The label shows the formatted size of the folder at AppData.path; if measuring fails,
        // the exception is only printed and the label keeps its layout text.
        try {
            tv_cache.setText("清空缓存(" + UtilFileManage.fileSizeFormat((int) UtilFileManage.getFolderSize(new File(AppData.path)))
                    + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_score = (RelativeLayout) findViewById(R.id.rl_score);
        rl_score.setOnClickListener(this);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_update.setOnClickListener(this);
        rl_share_set = (RelativeLayout) findViewById(R.id.rl_share_set);
        rl_share_set.setOnClickListener(this);

        rl_sina_binding = (RelativeLayout) findViewById(R.id.rl_binding);
        rl_sina_binding.setOnClickListener(this);
        tv_binding = (TextView) findViewById(R.id.tv_binding);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_qq.setOnClickListener(this);
        iv_new = (ImageView) findViewById(R.id.iv_new);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Starts with the installed version name; successDeal may later replace it with the
        // version the server reports.
        tv_version.setText(SystemTool.getVersionName(SettingActivity.this));

        iv_back = (ImageView) findViewById(R.id.activity_settings_back_img);
        iv_back.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_settings_back_img:
                finishAnim(this);
                break;
            case R.id.rl_share_set:
                // Disabling the row stops a second tap from restarting the slide-in once the
                // binding row is already shown.
                rl_share_set.setEnabled(false);
                rl_sina_binding.setVisibility(View.VISIBLE);
                // Slides the binding row from one of its own heights above its place down into
                // position over 200 ms.
                BasicAnimUtil.animTranslate(rl_sina_binding, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, new BasicAnimUtil.AnimParams(200) {

                            @Override
                            public void onAnimationEnd() {
                                // The label is chosen only after the animation ends. No stored
                                // flag gives "unbound", a flag with a valid token gives "bound",
                                // and a flag with an invalid token gives the expired text.
                                boolean isBound = UtilSPutil.getInstance(SettingActivity.this).getBoolean("sinabinding", false);
                                if (isBound) {
                                    if (AccessTokenKeeper.readAccessToken(SettingActivity.this).isSessionValid()) {
                                        tv_binding.setText("已绑定");
                                    } else {
                                        tv_binding.setText("绑定过期，重新绑定");
                                        // Only this point sets isOverDue, and a valid new binding
                                        // clears it. Until then a tap on the binding row
                                        // re-authorizes instead of offering to unbind.
                                        isOverDue = true;
                                    }
                                } else {
                                    tv_binding.setText("未绑定");
                                }
                            }
                        });
                break;

            case R.id.rl_binding:
                //新浪微博授权
                boolean isBound = UtilSPutil.getInstance(SettingActivity.this).getBoolean("sinabinding", false);
                // Three cases: no stored flag starts authorization, a flag with isOverDue set
                // re-authorizes, and any other flag offers to unbind.
                if (!isBound) {
                    //还未认证
                    if (mWeiboAuth == null) {
                        mWeiboAuth = new WeiboAuth(SettingActivity.this, "YOUR_SINA_APP_KEY",
                                "https://api.weibo.com/oauth2/default.html", "");
                    }
                    if (mSsoHandler == null) {
                        mSsoHandler = new SsoHandler(SettingActivity.this, mWeiboAuth);
                    }
                    // Both Weibo objects are built on first use and then reused; mSsoHandler must
                    // be non-null for onActivityResult to pass the authorization result on.
                    mSsoHandler.authorize(new AuthListener());
                } else {
                    //已认证
                    if (isOverDue) {
                        //重新绑定
                        if (mWeiboAuth == null) {
                            mWeiboAuth = new WeiboAuth(SettingActivity.this, "YOUR_SINA_APP_KEY",
                                    "https://api.weibo.com/oauth2/default.html", "");
                        }
                        if (mSsoHandler == null) {
                            mSsoHandler = new SsoHandler(SettingActivity.this, mWeiboAuth);
                        }
                        mSsoHandler.authorize(new AuthListener());
                    } else {
                        //取消授权
                        if (unbindingDialog == null) {
                            unbindingDialog = new UnbindingDialog(SettingActivity.this);
                        }
                        // The callback is set again on every tap, replacing the previous one on
                        // the reused dialog.
                        unbindingDialog.setCallBack(new UnbindingDialog.UnbindingCallBack() {

                            @Override
                            public void callback() {
                                // On confirm, the token is cleared and the flag is set false at
                                // once, while the label change waits for the delayed handler
                                // message.
                                AccessTokenKeeper.clear(SettingActivity.this);
                                showLoadDialog();
                                handler.sendEmptyMessageDelayed(0, 1500);
                                UtilSPutil.getInstance(SettingActivity.this).setBoolean("sinabinding", false);
                            }
                        });
                        unbindingDialog.show();

                    }
                }
                break;
            case R.id.activity_settings_clear_layout:
                if (dialog == null) {
                    // The activity is passed in as the click listener, so the dialog's btn_ok and
                    // btn_cancle taps arrive in this same onClick.
                    dialog = new ClearDialog(this, this);
                }
                dialog.show();
                break;
            case R.id.rl_feedback:
                intent(FeedBackActivtiy.class);
                break;
            case R.id.rl_score:
                // Opens the market page for this app's own package; if no market app exists, the
                // ActivityNotFoundException is caught and a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("没有找到应用市场");
                }
                break;
            case R.id.rl_update:
                // The Umeng update flow starts only when the version check reported an update.
                if (isUpdate) {
                    UmengUpdateAgent.setUpdateCheckConfig(false);
                    UmengUpdateAgent.update(this);
                } else {
                    this.showToast("目前为最新版本");
                }
                break;
            case R.id.rl_share:
                if (shareDialog == null) {
                    shareDialog = new SetShareDialog(this);
                }
                // The share content is set on every tap before showing, so the reused dialog
                // always carries the same texts.
                shareDialog.setShare("assets://logo.png", "http://app.example/download/", "每周都有免费活动，各种礼包、现金、卡券等你来拿！", "官方推荐应用：《欢乐周末》丰富优质的亲子活动，都在这里！");
                shareDialog.show();
                break;
            case R.id.rl_call://联系我们
                Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(call_intent);
                break;
            case R.id.rl_qq://加入qq群
                if (mTencent == null) {
                    // The Tencent instance is created on the first tap and reused after that.
                    mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", SettingActivity.this);
                }
                mTencent.joinQQGroup(SettingActivity.this, "30079212");
                break;
            // Logout clears the stored uid and the in-memory user data, then opens the home screen
            // and closes this one.
            case R.id.activity_settings_login_out:
                //登出操作
                UtilSPutil.getInstance(this).setString("uid", null);
                AppData.uid = "";
                AppData.vo = null;
                intent(HomeActivity.class);
                finish();
                break;
            //清空缓存
            case R.id.btn_ok:
                try {
                    // Deletes the cache folder's contents, then measures it again so the label
                    // shows what is left; a failure is printed, and the dialog is still dismissed.
                    UtilFileManage.deleteFolderFile(AppData.path, true);
                    tv_cache.setText("清空缓存(" + UtilFileManage.fileSizeFormat((int) UtilFileManage.getFolderSize(new File(AppData.path))) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
            //取消清空缓存
            case R.id.btn_cancle:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the screen with the exit animation and is consumed;
        // repeat events and other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAnim(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A version flag of 1 shows the server's version with the new-version marker and enables the
     * update row; any other value restores the installed version name and hides the marker.
     */
    public void successDeal(VersionResult result) {
        VersionVO vo = result.getSuccess();
        //如果有更新
        if (vo.getUpdate() == 1) {
            tv_version.setText("V" + vo.getVersion());
            iv_new.setVisibility(View.VISIBLE);
            isUpdate = true;
        } else {
            isUpdate = false;
            tv_version.setText("V" + SystemTool.getVersionName(SettingActivity.this));
            iv_new.setVisibility(View.GONE);
        }
    }

    //新浪相关
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {

        }

        /**
         * Only a valid parsed token changes anything; cancel, an invalid token or an error leave
         * the label and flags as they were.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(SettingActivity.this, accessToken);
                tv_binding.setText("已绑定");
                // Clearing isOverDue makes the next tap on the binding row offer unbinding again.
                isOverDue = false;
                UtilSPutil.getInstance(SettingActivity.this).setBoolean("sinabinding", true);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to both the share dialog's SSO handler and this activity's own,
        // whichever exist, since either one may have started authorization.
        if (shareDialog != null) {
            if (shareDialog.mSsoHandler != null) {
                // SSO 授权回调
                // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
                shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        if (mSsoHandler != null) {
            // SSO 授权回调
            // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

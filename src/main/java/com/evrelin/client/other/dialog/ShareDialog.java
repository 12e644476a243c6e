/*
 * Lets the user share a page set earlier with setShare: by Weibo SSO, by copying the link, or
 * through the system share chooser for every other icon. onClick acts on the clicked id and then
 * always dismisses the dialog. mSsoHandler is created on the first Weibo click and reused after
 * that.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.kumi.R;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 分享弹窗：新浪微博经SSO授权，复制链接到剪贴板，其他平台交给系统的分享面板
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	/**
	 * setShare must run before any click, because the copy and chooser branches read these fields.
	 */
	private String url, desc, title;
	// 发起SSO的Activity在onActivityResult里把结果交给它
	public SsoHandler mSsoHandler;

	public ShareDialog(Activity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
		setContentView(R.layout.dialog_share);
		// The wx, py, qq and qzon icons have no case of their own, so they reach the default
		// branch, the system chooser.
		int[] ids = { R.id.dialog_share_sina_img, R.id.dialog_share_wx_img, R.id.dialog_share_py_img,
				R.id.dialog_share_qq_img, R.id.dialog_share_qzon_img, R.id.dialog_share_copy_img,
				R.id.dialog_share_cancle_layout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * image是分享图，系统分享面板只带文字，用不到它
	 */
	public void setShare(String image, String url, String desc, String title) {
		this.url = url;
		this.desc = desc;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_sina_img:
			if (mSsoHandler == null) {
				mSsoHandler = new SsoHandler(activity, new WeiboAuth(activity, "YOUR_SINA_APP_KEY",
						"https://api.weibo.com/oauth2/default.html", ""));
			}
			// Only a Weibo exception gives feedback, as a toast; completion and cancel do nothing
			// here.
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onComplete(Bundle values) {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onWeiboException(WeiboException e) {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.dialog_share_copy_img:
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
			Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
			break;
		case R.id.dialog_share_cancle_layout:
			break;
		default:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			// The text puts the title, the description and the url on three lines, e.g. "A\nB\nC".
			intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
			activity.startActivity(Intent.createChooser(intent, "分享到"));
			break;
		}
		dismiss();
	}
}

package com.evrelin.client.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilIntent;
import com.example.kumi.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 所有Activity的父类
 */
public class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private Dialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.diskCache(new UnlimitedDiskCache(new File(AppData.imagecachePath))).build());
		}
	}

	//跳转页面
	public void intent(Class<?> cls) {
		intent(cls, null);
	}

	public void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(UtilIntent.INTENT_DEFAULT_ENTER_ANIM, UtilIntent.INTENT_DEFAULT_EXIT_ANIM);
	}

	//关闭页面
	public void finishAnim(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(UtilIntent.FINISH_DEFAULT_ENTER_ANIM, UtilIntent.FINISH_DEFAULT_EXIT_ANIM);
	}

	//可在子线程调用
	public void showToast(final String text) {
		// 网络错误时失败回调不带文字(网络不给力已提示)，无文字不弹
		if (StrUtil.isEmpty(text)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	//加载对话框
	public void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new Dialog(this, R.style.LoadDialog);
			loadDialog.setContentView(R.layout.dialog_load);
			loadDialog.setCanceledOnTouchOutside(false);
		}
		loadDialog.show();
	}

	public void removeLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}

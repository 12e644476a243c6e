/*
 * Displays one MinePicVO passed in the intent under "vo": its image through the inherited
 * imageLoader and its description as text. Back, by button or by key, closes the screen through
 * finishAnim.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.activity.BaseActivity;

/**
 * 我的页面图片，extra "vo"为MinePicVO
 */
public class MinePicActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minepic);
		// The VO must have been put into the intent as a Serializable; the cast fails for any
		// other type.
		MinePicVO vo = (MinePicVO) getIntent().getExtras().getSerializable("vo");
		findViewById(R.id.back).setOnClickListener(this);
		imageLoader.displayImage(vo.getImage(), (ImageView) findViewById(R.id.iv_minepic));
		((TextView) findViewById(R.id.tv_desc)).setText(vo.getDescription());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finishAnim(this);
		}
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

/*
 * Shows three inflated layouts as pages of a ViewPager through ContentPageAdapter. Only the button
 * in the third layout gets a listener; tapping it opens HomeActivity through BaseActivity's intent
 * helper and finishes this screen.
 */
package com.evrelin.client.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.adapter.ContentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页的按钮进入首页
 */
public class GuiPagerActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gui);
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.vpager1, null));
		views.add(inflater.inflate(R.layout.vpager2, null));
		views.add(inflater.inflate(R.layout.vpager3, null));
		// Index 2 is the third page, so only that page's button1 leads on.
		views.get(2).findViewById(R.id.button1).setOnClickListener(this);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new ContentPageAdapter(views));
	}

	@Override
	public void onClick(View v) {
		// v is not checked because this listener is set on one view only.
		intent(HomeActivity.class);
		// Finishing removes this screen, so back from the home screen does not return here.
		finish();
	}
}

// Stand-in for Baidu's map view (no map service here): it draws no map and shows each added marker as a tappable icon.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MapView extends HorizontalScrollView {

	private LinearLayout mMarkers;
	private BaiduMap mMap = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		mMarkers = new LinearLayout(context);
		mMarkers.setGravity(Gravity.CENTER);
		addView(mMarkers, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 没有地图可缩放，不显示缩放按钮 */
	public void showZoomControls(boolean show) {
	}

	public BaiduMap getMap() {
		return mMap;
	}

	void addMarkerView(View view) {
		mMarkers.addView(view);
	}

	void removeMarkerViews() {
		mMarkers.removeAllViews();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		removeMarkerViews();
	}
}

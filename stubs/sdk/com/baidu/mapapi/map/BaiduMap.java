// Stand-in for Baidu's map controller (no map service here): keeps the map's status and puts markers on the MapView stand-in.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private MapView mMapView;
	private OnMarkerClickListener mMarkerClickListener;
	private LatLng mTarget;
	private float mZoom;
	private boolean mMyLocationEnabled;
	private MyLocationConfiguration mMyLocationConfiguration;
	private MyLocationData mMyLocationData;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (update.zoom != null) {
			mZoom = update.zoom;
		}
	}

	/** 没有地图可绘制，动画即直接设置 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mMyLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
	}

	/**
	 * Only marker options are handled here, and any other overlay kind fails the cast, unlike
	 * Baidu's map, which also draws lines, circles and other overlays.
	 */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(new ImageView(mMapView.getContext()));
		marker.setIcon(markerOptions.icon);
		marker.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMarkerClickListener != null) {
					mMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		mMapView.addMarkerView(marker.view);
		return marker;
	}

	/** 移除地图上的所有覆盖物 */
	public void clear() {
		mMapView.removeMarkerViews();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}
}

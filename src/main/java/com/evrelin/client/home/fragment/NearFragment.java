/*
 * Shows a map centred on the device's position and marks nearby activities on it.
 * onActivityCreated sets up the map and starts a location client. Each location fix received by
 * MyLocationListenner moves the user marker, recentres the map, and sends a request through
 * NearController with the coordinates and a signed timestamp. Results come back through
 * initScreen, which redraws one marker per activity and opens an AcDialog when a marker is tapped.
 * The location button asks for a fresh fix and stays disabled until callBack re-enables it.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.NearVO;
import com.evrelin.client.baiduMap.controller.NearController;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @TODO 附近Fragment<br/>
 * 
 */
public class NearFragment extends Fragment implements View.OnClickListener {
	// 百度地图
	private BaiduMap mBaiduMap;
	/**
	 * Made on the first initScreen and reused for every marker tap.
	 */
	private AcDialog acDialog;
	private MapView mMapView;
	private View view;
	/**
	 * The user's last fixed position; the marker click handler measures distances from it.
	 */
	private LatLng uLatLng;
	private NearController controller;
	public MyLocationListenner myListener = new MyLocationListenner(); 
	private LocationClient mLocClient;
	private ImageView location_img;
	
	private List<AcBean> acList;
	/**
	 * Request parameters, reused and overwritten on every fix.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	// 标记图片
	BitmapDescriptor normal_bd = BitmapDescriptorFactory
			.fromResource(R.drawable.ac_location_normal);
	BitmapDescriptor press_bd = BitmapDescriptorFactory
			.fromResource(R.drawable.ac_location_press);

	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	/**
	 * Markers and their positions are kept in the same order as acList, so one index addresses all
	 * three lists.
	 */
	private List<Marker> markList = new ArrayList<Marker>();
	private List<LatLng> latLngs = new ArrayList<LatLng>();

	/** 重写OnCreateView */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_near, container, false);
		return view;
	}

	/** 重写OnActivityCreated */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取地图控件引用
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		location_img = (ImageView)view.findViewById(R.id.activity_near_location_img);
		location_img.setOnClickListener(this);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Zoom level 15 is set before the first fix; later fixes move only the centre and keep
		// this zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// Must be on for the setMyLocationData calls in the listener to draw the user's position.
		mBaiduMap.setMyLocationEnabled(true);
		 mLocClient = new LocationClient(getActivity());
	     mLocClient.registerLocationListener(myListener); 
		 LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
		    option.setCoorType("bd09ll"); //设置坐标类型
			mLocClient.setLocOption(option);
			mLocClient.start();
		controller = new NearController(this);
	}

	/**
	 * @TODO 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so fixes arriving afterwards are dropped.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			uLatLng = new LatLng(location.getLatitude(), location
					.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(uLatLng);
			mBaiduMap.animateMapStatus(u);
			// Timestamp in whole seconds. _s_ is the MD5 of a string joining the request path,
			// this timestamp and a fixed suffix, so both parameters must come from the same t.
			String t = String.valueOf((int) (System.currentTimeMillis() / 1000));
			String s = "/near.php:" + t + ":kumi";
			map.put("lat", String.valueOf(location.getLatitude()));
			map.put("lng", String.valueOf(location.getLongitude()));
			map.put("_t_", t);
			map.put("_s_", UtilMD5Encryption.getMd5Value(s));
			// Every fix, including one requested by the location button, triggers a new nearby
			// request.
			controller.getData(map);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	/**
	 * @TODO 同时显示一组水滴Marker
	 */
	public void initScreen(NearVO nearVO) {
		// Called with the controller's result.
		if (acDialog == null) {
			acDialog = new AcDialog((HomeActivity)getActivity());
		}
		// The markers of an earlier fix come off the map.
		mBaiduMap.clear();
		// Both lists are emptied so that indices restart at 0 in step with the new acList.
		if(markList.size() > 0){
			markList.clear();
		}
		if (latLngs.size() > 0) {
			latLngs.clear();
		}
		// A null or empty result leaves the map cleared with no markers and keeps the previous
		// acList and click listener.
		if (nearVO.getAcData() != null && nearVO.getAcData().size() > 0) {
			acList = nearVO.getAcData();
			for (int i = 0; i < nearVO.getAcData().size(); i++) { 
				// 添加不可拖拽的覆盖物
				LatLng llA = new LatLng(Double.parseDouble(acList.get(i).getLat()), Double.parseDouble(acList.get(i).getLng()));
				// Coordinates arrive as strings and are parsed with Double.parseDouble, which
				// throws NumberFormatException on a malformed value.
				if (llA != null) {
					OverlayOptions overlayOptions = new MarkerOptions()
							.position(llA).icon(normal_bd).perspective(true).zIndex(5);
						Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
						markList.add(marker);
				}
				latLngs.add(llA);
			}	
				// On a tap, every marker is reset to the normal icon, the tapped one gets the
				// pressed icon, and its activity is shown in the dialog.
				mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(final Marker marker) {
						for (int i = 0; i < markList.size(); i++) {
							markList.get(i).setIcon(normal_bd);
							if (marker == markList.get(i)) {
								markList.get(i).setIcon(press_bd);
								// A distance of 0.0 is treated as unknown and filled in once from
								// uLatLng, so later taps on the same marker reuse the stored
								// value.
								if (acList.get(i).getDistance() == 0.0) {
									acList.get(i).setDistance(DistanceUtil.getDistance(uLatLng, latLngs.get(i)));
								}
								acDialog.setAcBean(acList.get(i));
								acDialog.show();
							}	
						}
						return false;
					}
				});
		}
	}

	@Override
	public void onResume() {
		// Forwarded to the MapView so the map follows the fragment's lifecycle; paired with
		// onPause.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Location updates stop before the map is torn down; mMapView is then nulled so the
		// listener ignores late fixes.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (mLocClient != null && mLocClient.isStarted())
            mLocClient.requestLocation();
		// The button stays disabled until callBack runs.
		location_img.setEnabled(false);
	}
	
	public void callBack(){
		location_img.setEnabled(true);
	}
}

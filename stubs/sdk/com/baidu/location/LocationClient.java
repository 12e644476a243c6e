// Stand-in for Baidu's location client (no location service here): hands on the Android system's last known location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands on the Android system's last known location (GPS first if the option asks, else network)
 * on the main looper after start() or requestLocation(); unlike Baidu's client, it runs no
 * location service and sends no repeated fixes.
 */
public class LocationClient {

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			Location location = lastKnownLocation();
			if (!mStarted || location == null) {
				return;
			}
			BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
					location.getAccuracy());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(bdLocation);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** 定位结果稍后在主线程交给监听者，不在start()之内 */
	public void start() {
		mStarted = true;
		mHandler.post(mDeliver);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void requestLocation() {
		mHandler.post(mDeliver);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = null;
			if (mOption.openGps) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			return null;
		}
	}
}

/*
 * Welcome screen that sets the app's default transition animations, takes one location fix into
 * AppData.mLatLng, and moves on after two seconds. With a stored uid it builds a signed request
 * and calls GetInfoController.getInfo; successDeal stores the returned login and errorDeal does
 * not, but both open HomeActivity. Without a uid the handler opens HomeActivity, or
 * GuiPagerActivity on first launch.
 */
package com.evrelin.client.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.GetInfoController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilIntent;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 欢迎界面
 *
 */
public class MainActivity extends BaseActivity {
	
	private LocationClient mLocClient;
	private GetInfoController controller;
	private Map<String,String> map = new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 页面切换默认动画
		UtilIntent.INTENT_DEFAULT_ENTER_ANIM = R.anim.push_right_in;
		UtilIntent.INTENT_DEFAULT_EXIT_ANIM = R.anim.push_left_out;
		UtilIntent.FINISH_DEFAULT_ENTER_ANIM = R.anim.push_left_in;
		UtilIntent.FINISH_DEFAULT_EXIT_ANIM = R.anim.push_right_out;
		// 首次定位结果存入AppData.mLatLng，供列表计算距离
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				AppData.mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				// Stopping after the first callback keeps a single fix, in the bd09ll coordinates
				// set below.
				mLocClient.stop();
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// The empty default means a missing uid takes the else branch below.
		String token = UtilSPutil.getInstance(this).getString("uid", "");
		AppData.uid = token;
		
		MobclickAgent.setDebugMode( true );//友盟统计调试模式
		if(!StrUtil.isEmpty(token)) {
			String _t_ = String.valueOf(System.currentTimeMillis()/1000);
			// The signed string joins the request path, current Unix seconds and the uid; the same
			// seconds are sent as _t_ next to its MD5.
			String _s_ = "/login.php:" + _t_ + ":kumi" + token;
			map.put("_t_", _t_);
			map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
			map.put("uid", token);
			controller = new GetInfoController(this);
			// 欢迎界面先显示2秒再取用户信息，不阻塞主线程
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					controller.getInfo(map);
				}
			}, 2000);
		} else {
			// With no uid there is no info request; the handler picks the next screen.
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate posts to it, and it runs messages
	 * and posted runnables on the main thread.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	boolean isFirst = UtilSPutil.getInstance(MainActivity.this).getBoolean("isFirst", true);
        	if (!isFirst) {
        	    intent(HomeActivity.class);
        	    finish();
        	} else {
        	    // The flag is cleared before leaving, so the guide pager appears only on the first
        	    // launch without a uid.
        	    UtilSPutil.getInstance(MainActivity.this).setBoolean("isFirst", false);
        	    intent(GuiPagerActivity.class);
        	    finish();
        	}
        }
    };
    public void successDeal(LoginVO vo){
    	AppData.vo = vo;
    	AppData.uid = vo.getUid();
    	// Saving the uid sends the next launch down the signed-request path.
    	UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		this.intent(HomeActivity.class);
		this.finish();
	}
    public void errorDeal(){
    	this.intent(HomeActivity.class);
		this.finish();
	}
}

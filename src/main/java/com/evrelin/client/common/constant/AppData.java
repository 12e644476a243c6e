/*
 * Holds process-wide static state that other classes read and write directly: storage paths,
 * paging size, location and the logged-in user record.
 */
package com.evrelin.client.common.constant;

import android.os.Environment;

import com.baidu.mapapi.model.LatLng;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.uitl.StrUtil;

public class AppData {
	
	public static class Config {

		public static final boolean DEVELOPER_MODE = false;
	}
	
	public static boolean DEBUG = true;
	public static LatLng mLatLng;//定位经纬度
	/**
	 * These paths are fixed when the class first loads, and stallpath lies inside filePath's
	 * folder.
	 */
	public static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/kumi/";
	public static String stallpath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/kumi/file/apk/";
	public static String filePath = path+"file/";  
	public static String imagecachePath = path+"imgcache/";
	public static int PAGE_SIZE = 10;
	public static LoginVO vo = null;
	/**
	 * Creates an empty LoginVO on the first call, then returns that same instance on every later
	 * call.
	 */
	public static LoginVO getUserInfoVO(){
		if(vo==null){
			vo = new LoginVO();
			return vo;			
		}else 
		return vo;
	}
	public static String uid="";
	public static boolean isShow = true;
	
	/**
	 * Reads vo directly rather than through getUserInfoVO, so vo must already be set. Returns true
	 * only when all five fields are non-empty according to StrUtil.isEmpty.
	 */
	public static boolean isInfoComplete(){
		return !(StrUtil.isEmpty(vo.getName())||StrUtil.isEmpty(vo.getDay())||StrUtil.isEmpty(vo.getSex())||StrUtil.isEmpty(vo.getBbday())||StrUtil.isEmpty(vo.getBbsex()));
	}
	
}

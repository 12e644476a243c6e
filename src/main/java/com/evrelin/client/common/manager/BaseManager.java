/*
 * Runs one request cycle and reports it to an IResultListener through a Handler. executePrivate
 * stores the activity, parameter map and listener in fields, then calls the subclass's onExecute.
 * onExecute fetches and parses a CBaseResult with getResultWeb or getResultLocal, then reports it
 * with sendDataSuccess or sendDataFailure. Every outcome becomes a message code that baseHandler
 * maps to one listener callback.
 */
package com.evrelin.client.common.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;

import java.util.Map;

public abstract class BaseManager extends  BaseAbstractManager{
	public IResultListener resultListener;
	public Map<String, String> map;
	public  BaseActivity baseActivity;
	/**
	 * Any exception thrown by onExecute, including one from fields it expected to be set, is
	 * reported as a data error (600) and is not propagated.
	 */
	public void executePrivate(BaseActivity act, Map<String, String> map_,IResultListener resultListener_) {
		try{
			resultListener = resultListener_;
			map = map_;
			baseActivity=act;
			onExecute();
		}catch(Exception e){
			baseHandler.sendEmptyMessage(600);
		}	
	}
	
	//获取本地文件，如无，则返回null
	protected CBaseResult getResultLocal(String fileName,Class class_){
		CBaseResult result = null;
		String json_ = UtilFileManage.readSDData(AppData.filePath, fileName);
		try {
			result = (CBaseResult)UtilGsonTransform.fromJson(json_, class_);
		} catch (Exception e) {
			
			baseHandler.sendEmptyMessage(600);
		}
		
		return result;
	}
	
	//写入本地文件
	public void setResultLocal(String fileName,String json_){
		if(json_!=null)
		UtilFileManage.writeSDData(AppData.filePath, fileName, json_);
	}
	
	//获取网络请求返回结果
	public CBaseResult getResultWeb(String URL,Class class_){
		CBaseResult result = null;
		// Checks run in this order: a null URL posts 404 and a missing active network posts 700.
		// Both return null without sending a request.
		if(URL==null){
			baseHandler.sendEmptyMessage(404);
			return null;
		}
		String json = null;
		if(isConnection()){
			 // Posts the map stored by executePrivate, so this call only works after execute has
			 // run.
			 json = UtilHttp.postData(URL, map);
			 System.out.println(json);
		}
		else{
			baseHandler.sendEmptyMessage(700);
			return null;
		}
		try {
			if(json!=null){
			result = (CBaseResult)UtilGsonTransform.fromJson(json, class_);
			System.out.println("baseResult"+UtilGsonTransform.toJson(result));
			// Codes 2 and 3 post a net error (400), yet the parsed result is still returned, so
			// the caller may report it as well.
			if(result.getCode()==2||result.getCode()==3)
				baseHandler.sendEmptyMessage(400);
			}else{
				// A null reply body posts 400 and returns null.
				baseHandler.sendEmptyMessage(400);
			}
		} catch (Exception e) {
			
			baseHandler.sendEmptyMessage(600);
		}
		
		return result;
	}
	
	/**
	 * Created without a Looper, so it binds to the thread that constructs the manager, and
	 * callbacks run on that thread. It reads resultListener when each message is handled, so a
	 * second execute before delivery sends earlier messages to the new listener.
	 */
	private Handler baseHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
    		Bundle bundle = msg.getData();
    		switch (msg.what) {
			case 100:
				resultListener
						.onSuccess(bundle.getSerializable("data"));
				break;
			case 200:
				resultListener
						.onFailure(bundle.getString("data"));
				break;
			case 500:
				resultListener
						.onServerError(bundle.getString("data"));
				break;
			case 600:
				resultListener
				.onServerError("数据异常！！");
				break;
			case 400:
				resultListener
						.onNetError();
				break;
			case 404:
				resultListener
						.onUrlError();
				break;
			case 700:
				resultListener
						.onConnectionError();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
    	};
    };
	
	//数据获取成功
	public void sendDataSuccess(CBaseResult result){
		Message msg = new Message();
		msg.what = 100;
		Bundle b = new Bundle();
		// CBaseResult is stored as a Serializable, and the listener receives it as a plain Object.
		b.putSerializable("data", result);
		msg.setData(b);
		baseHandler.sendMessage(msg);
	}
	//数据获取失败
	public void sendDataFailure(CBaseResult result){
		Message msg = new Message();
		msg.what = 200;
		Bundle b = new Bundle();
		b.putString("data",result.getError());
		msg.setData(b);
		baseHandler.sendMessage(msg);
	}
	
	//判断网络是否可用
	private boolean isConnection(){
	     ConnectivityManager connManger = (ConnectivityManager)baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 
	     NetworkInfo info = connManger.getActiveNetworkInfo();
	     // getActiveNetworkInfo returns null when no network is active, and that case counts as
	     // disconnected.
	     return ((info!=null&&info.isAvailable()) ? true:false);
	}

}

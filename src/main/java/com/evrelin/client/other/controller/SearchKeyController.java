package com.evrelin.client.other.controller;

import com.evrelin.base.vo.AcResult;
import com.evrelin.base.vo.SearchKeyResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.manager.SearchKeyManager;
import com.evrelin.client.other.manager.SearchManager;

import java.util.Map;

/**
 * Loads the hot words and the search results for SearchActivity. For a search, type 0 starts a
 * new list, 1 refreshes it and 2 loads the next page.
 */
public class SearchKeyController {
	private SearchActivity activity;
	
	private int type = 0;
	
	public SearchKeyController(SearchActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 获取热词
	 */
	public void getKeyData(){
		ActionController.postData(activity, SearchKeyManager.class, null, new KeyListener(activity));
	}
	
	/**
	 * 搜索
	 * @param map
	 * @param type
	 */
	public void getSearchData(Map<String, String> map, int type){
		this.type = type;
		ActionController.postData(activity, SearchManager.class, map, new SearchListener(activity));
	}
	
	private class KeyListener extends BaseResultListener{

		public KeyListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			SearchKeyResult keyResult = (SearchKeyResult) result;
			if(keyResult.getSuccess() != null)
				activity.initKeyScreen(keyResult.getSuccess());
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.errorDeal();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.errorDeal();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.errorDeal();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.errorDeal();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.errorDeal();
		}
		
	}
	
	/**
	 * Errors are handled as for the hot words.
	 */
	private class SearchListener extends KeyListener{
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = SearchKeyController.this.type;

		public SearchListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			// Only a new search shows the progress bar; initAcList hides it again.
			if(type == 0)
				activity.startLoad();
		}
		
		@Override
		public void onSuccess(Object result) {
			AcResult acResult = (AcResult) result;
			if(acResult.getSuccess() != null){
				switch (type) {
				case 0:
					activity.initAcList(acResult.getSuccess());
					break;
				case 1:
					activity.refreshAcList(acResult.getSuccess());
					break;
				case 2:
					activity.loadAcList(acResult.getSuccess());
					break;
				}
			}
		}
		
	}
}

package com.evrelin.client.home.controller;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.manager.SpecialListManager;
import com.evrelin.client.home.manager.SpecialListManager_NET;
import com.evrelin.client.other.SpecialListActivity;

import java.util.Map;

/**
 * Loads one special's list for SpecialListActivity. type 0 initialises, 1 appends, 2 refreshes.
 */
public class SpecialListController {

	private SpecialListActivity activity;
	
	private int type = 0;
	
	
	public SpecialListController(SpecialListActivity activity)
	{
		this.activity = activity;
	}
	
	public void getData(Map<String,String> map,int type)
	{
		this.type = type;
		// Type 0 uses SpecialListManager, any other value SpecialListManager_NET.
		if(type == 0)
			ActionController.postData(activity,SpecialListManager.class,map,new DataListener(activity));
		else
			ActionController.postData(activity,SpecialListManager_NET.class,map,new DataListener(activity));
	}

	private class DataListener extends BaseResultListener
	{
		/** The type of the request this listener was made for; a later request does not change it. */
		private final int type = SpecialListController.this.type;

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			SpecialListResult data = (SpecialListResult) result;
			if(data.getSuccess() != null){
				// The type of the getData that made this listener picks the callback. A null
				// success body or another type leaves the screen as it is.
				switch (type){
					case 0:
						activity.initScreen(data.getSuccess());
						break;
					case 1:
						activity.loadScreen(data.getSuccess());
						break;
					case 2:
						activity.refreshScreen(data.getSuccess());
						break;
				}
			}

		}

		@Override
		public void onFailure(String result) {
			// Each failure runs the base handler first, then errorDeal so the activity can end its
			// loading state.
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
			activity. errorDeal();
		}
	}
}

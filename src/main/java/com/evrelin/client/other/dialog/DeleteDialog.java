/*
 * Confirms the removal of one favorite, then deletes it either locally or on the server depending
 * on whether a uid is set. setVo must be called before OK is pressed, because both paths read vo.
 * setAdapter must be called as well, because the server path calls adapter on success. The dialog
 * reuses the clear-cache layout with its text replaced.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.other.manager.Collect_Manager;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除收藏的确认框：登录时经collectinfo.php(act=del)删除，成功后adapter.successDeal()；
 * 未登录时从本地ac_table删除，再由listener从列表中移除
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

	private CollectActivity activity;
	private CollectAcAdapter.CallBackListener listener;
	private CollectAcAdapter adapter;
	private CollectAcVO vo;

	public DeleteDialog(CollectActivity activity, CollectAcAdapter.CallBackListener listener) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
		this.listener = listener;
		setContentView(R.layout.clear_dialog);
		((TextView) findViewById(R.id.tv_content)).setText("确定删除这条收藏吗？");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
	}

	public void setAdapter(CollectAcAdapter adapter) {
		this.adapter = adapter;
	}

	public void setVo(CollectAcVO vo) {
		this.vo = vo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The local delete runs synchronously by id, so CallBack fires right after it, with no
			// request and no wait.
			if (StrUtil.isEmpty(AppData.uid)) {
				new AcTableDaoImpl(activity).delete("id = ?", new String[] { vo.getId() });
				listener.CallBack();
			} else {
				Map<String, String> map = new HashMap<String, String>();
				// The timestamp is in whole seconds: 1234567 ms gives "1234".
				String time = System.currentTimeMillis() / 1000 + "";
				// The signature input joins the path, the timestamp, a fixed word and the uid. For
				// uid 42 at 1234 it is "/collectinfo.php:1234:kumi42", and only its MD5 hex is
				// sent.
				String _s_ = "/collectinfo.php:" + time + ":kumi" + AppData.uid;
				map.put("_t_", time);
				map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
				map.put("uid", AppData.uid);
				map.put("id", vo.getId());
				map.put("type", vo.getType());
				map.put("act", "del");
				ActionController.postData(activity, Collect_Manager.class, map, new DeleteListener());
			}
		}
		// OK and cancel alike close the dialog, and on the server path this happens right after
		// the request is sent, before any reply arrives.
		dismiss();
	}

	/**
	 * 删除监听器，失败时只提示
	 */
	private class DeleteListener extends BaseResultListener {

		public DeleteListener() {
			super(activity);
		}

		@Override
		public void onSuccess(Object result) {
			adapter.successDeal();
		}
	}
}

/*
 * Shows the message list in a pull-to-refresh ListView backed by an inner MessageAdapter. onCreate
 * asks MessageController for type 0 and each pull-down asks for type 1, both with the same map.
 * initScreen swaps in a whole new list and errorDeal ends the loading state.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.MessageVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.OnRefreshListener;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.controller.MessageController;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：先显示缓存，再显示最新的消息，下拉刷新
 */
public class MessageActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_back;
	private PullToRefreshListView listView1;
	private LProgressBar progressBar;

	private MessageController controller;
	private MessageAdapter adapter = new MessageAdapter();

	/**
	 * Never filled in this class, so both requests pass an empty map.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		progressBar = (LProgressBar) findViewById(R.id.progressBar1);
		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);
		listView1.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				controller.getData(map, 1);
			}
		});
		// The refresh listener reads this field only when a pull fires, so it can be created after
		// the listener is set.
		controller = new MessageController(this);
		controller.getData(map, 0);
	}

	public void initScreen(List<MessageVO> data) {
		errorDeal();
		// The adapter keeps the given list itself; there is no paging, and every reply replaces
		// all rows.
		adapter.data = data;
		adapter.notifyDataSetChanged();
	}

	public void errorDeal() {
		progressBar.setVisibility(View.GONE);
		listView1.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finishAnim(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MessageAdapter extends BaseAdapter {

		/**
		 * Null until the first reply, which getCount reports as zero rows.
		 */
		private List<MessageVO> data;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated without a parent and reused when the list passes back a
				// convertView; the three TextViews are looked up again on each call.
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_item, null);
			}
			// Appending "000" to the time string multiplies it by 1000, so 1400000000 becomes
			// 1400000000000 before DateTool formats it as yyyy/MM/dd.
			MessageVO vo = data.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getTitle());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateTool.format(vo.getTime() + "000", "yyyy/MM/dd"));
			((TextView) convertView.findViewById(R.id.tv_desc)).setText(vo.getContent());
			return convertView;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}

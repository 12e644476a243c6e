/*
 * Adapts a list of saved search keys for the search screen and adds one extra row at the end that
 * clears the history. Each row's text view is tagged with the text it shows and shares the
 * listener passed in. The click handler tells a key row from the clear row by that tag.
 */
package com.evrelin.client.other.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.db.ahibernate.SearchKey;
import com.evrelin.client.other.SearchActivity;

import java.util.List;

public class KeyAdapter extends BaseAdapter{
	
	private List<SearchKey> list;
	
	private SearchActivity activity;
	
	private OnClickListener listener;
	
	public KeyAdapter(List<SearchKey> list,SearchActivity activity,OnClickListener listener)
	{
		this.list = list;
		this.activity = activity;
		this.listener = listener;
	}

	public List<SearchKey> getList() {
		return list;
	}

	public void setList(List<SearchKey> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The extra 1 is the clear row; with an empty list the clear row is the only row, and a
		// null list shows no rows at all.
		return list == null ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.key_adapter_item, null);
			
			holder.textView = (TextView)convertView.findViewById(R.id.tv_key);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Positions past the last key, i.e. position equal to list.size(), render the clear row.
		if(position > list.size() - 1)//最后一个条目
		{
			holder.textView.setText("清除历史记录");
			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setTag("清除历史记录");
		}else{
			holder.textView.setText(list.get(position).getKey());
			holder.textView.setGravity(Gravity.CENTER_VERTICAL);
			holder.textView.setTag(list.get(position).getKey());
		}
		// The listener is set on the text view rather than the row, so clicks arrive with the tag
		// set above.
		holder.textView.setOnClickListener(listener);
		return convertView;
	}
	
	private class ViewHolder{
		
		TextView textView;
	}
}

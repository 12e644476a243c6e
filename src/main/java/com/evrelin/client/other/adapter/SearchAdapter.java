/*
 * Shows the search names of a list of SearchKeyVO items, one simple_list_item row each, and
 * recycles rows through a ViewHolder kept in the row's tag. Clicks go to a listener supplied by
 * SearchActivity, which gets each row's SearchKeyVO as the tag of its searchNode layout. setData
 * only swaps the reference, and a null list shows no rows.
 */
package com.evrelin.client.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.SearchKeyVO;
import com.evrelin.client.other.SearchActivity;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private Context context;
	private List<SearchKeyVO> data;
	private SearchActivity.ItemListener listener;
	public SearchAdapter(Context context, List<SearchKeyVO> data,
			SearchActivity.ItemListener listener) {
		this.context = context;
		this.data = data;
		this.listener = listener;
	}
	public List<SearchKeyVO> getData() {
		return data;
	}

	public void setData(List<SearchKeyVO> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.simple_list_item, null);
            
            holder.text1 = (TextView) convertView.findViewById(R.id.search_key);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.searchNode);
            
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(data.get(position).getSearch_name());
        // The same listener serves every row, so the clicked item is found only through the tag
        // set next; setting it on each bind keeps a recycled row pointing at its current item.
        holder.layout.setOnClickListener(listener);
        holder.layout.setTag(data.get(position));
        return convertView;
	}

	static final class ViewHolder {
        TextView text1;
        RelativeLayout layout;
    }
	@Override
	public int getCount() {
		return data==null?0:data.size();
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

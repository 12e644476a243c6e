/*
 * Feeds a ListView with AcBean rows for SpecialListActivity. getView inflates or recycles an
 * ac_item row through a ViewHolder and fills the title, the distance from the device position in
 * AppData.mLatLng, the address, a date or time text and a price. It also starts an image load
 * through the activity's imageLoader. A single ItemOnClickListener serves every row: each row's
 * layout carries its bean as its tag, and a click opens AcDetailsActivity or
 * ContentDetailsActivity with the bean's id. The adapter holds the list by reference, so setData
 * and addData change what the next redraw shows.
 */
package com.evrelin.client.other.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter{
	private List<AcBean> data;
	private SpecialListActivity activity;
	private ItemOnClickListener listener;

	
	public List<AcBean> getData() {
		return data;
	}

	/**
	 * Swaps the list reference without notifying the ListView, so the caller must call
	 * notifyDataSetChanged for the rows to change.
	 */
	public void setData(List<AcBean> data) {
		this.data = data;
	}
	
	/**
	 * Appends in place to the current list, so the list given earlier must be mutable and is
	 * itself changed; a null or empty batch is ignored.
	 */
	public void addData(List<AcBean> data){
		if(data!=null && data.size()>0){
			this.data.addAll(data);
		}
	}

	public ProjectListAdapter(SpecialListActivity activity,List<AcBean> data) {
		this.data = data;
		this.activity = activity;
		this.listener = new ItemOnClickListener();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.ac_item, null);
			holder.ac_img = (ImageView)convertView.findViewById(R.id.ac_item_image);
			holder.ac_title = (TextView)convertView.findViewById(R.id.ac_item_title);
			holder.ac_distance = (TextView)convertView.findViewById(R.id.ac_item_distance);
			holder.ac_address = (TextView)convertView.findViewById(R.id.ac_item_address);
			holder.ac_time = (TextView)convertView.findViewById(R.id.ac_item_time);
			holder.ac_money = (TextView)convertView.findViewById(R.id.ac_item_money);
			holder.ac_layout = (RelativeLayout)convertView.findViewById(R.id.ac_item_layout);
			holder.ac_money_mark = (ImageView)convertView.findViewById(R.id.ac_item_money_mark);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		AcBean bean = data.get(position);
		holder.ac_title.setText(bean.getTitle());
		// Latitude and longitude arrive as strings; a null or non-numeric value makes
		// Double.parseDouble throw, and the row is not drawn.
		LatLng latLng = new LatLng(Double.parseDouble(bean.getLat()),Double.parseDouble(bean.getLng()));
		// The Baidu distance between the stored device position and this item is cut to a whole
		// number by the long cast before UtilKumi.distance formats it, and the text gets a "<"
		// prefix.
		holder.ac_distance.setText("<"+UtilKumi.distance((long)DistanceUtil.getDistance(AppData.mLatLng, latLng)));
		holder.ac_address.setText(bean.getAddress());
		// Type "1" always shows the start-end date range; other types prefer timedesc and fall
		// back to the same range only when it is null.
		if(bean.getType().equals("1")){
			// Appending "000" multiplies the stored numeric string by 1000 before formatting, e.g.
			// "1500000000" becomes "1500000000000".
			holder.ac_time.setText(DateTool.format(bean.getStartTime()+"000", "yyyy/MM/dd")+"-"+DateTool.format(bean.getEndTime()+"000", "yyyy/MM/dd"));
		}else {
			if(bean.getTimedesc() != null){
				holder.ac_time.setText(bean.getTimedesc());
			}else {
				holder.ac_time.setText(DateTool.format(bean.getStartTime()+"000", "yyyy/MM/dd")+"-"+DateTool.format(bean.getEndTime()+"000", "yyyy/MM/dd"));
			}
		}
		// Only a price that TextUtils.isNull flags, or the exact string "0.00", counts as free:
		// the money mark image is hidden and 免费 is shown. A price of "0" still shows as a price.
		if(TextUtils.isNull(bean.getPrice()) || bean.getPrice().equals("0.00")){
			holder.ac_money_mark.setVisibility(View.GONE);
			holder.ac_money.setText("免费");
		}else {
			holder.ac_money_mark.setVisibility(View.VISIBLE);
			holder.ac_money.setText(bean.getPrice());
		}
		// onLoadingStarted puts the ac_bg placeholder in first, so a recycled row does not keep
		// the previous item's picture while this one loads; the other callbacks do nothing.
		activity.imageLoader.displayImage(bean.getImage(), holder.ac_img, holder.options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ac_img.setImageResource(R.drawable.ac_bg);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		// The tag on ac_layout is the bean, separate from the ViewHolder tag on the row itself;
		// the shared listener reads it back on click.
		holder.ac_layout.setOnClickListener(listener);
		holder.ac_layout.setTag(bean);
		return convertView;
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
	
	private static final class ViewHolder {
		ImageView ac_img;
		TextView ac_title;
		TextView ac_distance;
		TextView ac_address;
		TextView ac_time;
		TextView ac_money;
		ImageView ac_money_mark;
		RelativeLayout ac_layout;
		/**
		 * Built once per holder, and so once per inflated row, then reused when the row is
		 * recycled; corners are rounded with radius 20.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}
	
	private class ItemOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			AcBean acbean = (AcBean)v.getTag();
			Bundle bundle = new Bundle();
			// Both branches pass the same "id" key; only the target screen depends on the type.
			if(acbean.getType().equals("1")){
				bundle.putString("id", acbean.getId());
				activity.intent(AcDetailsActivity.class,bundle);
			}else {
				bundle.putString("id", acbean.getId());
				activity.intent(ContentDetailsActivity.class,bundle);
			}
		}
		
	}
}

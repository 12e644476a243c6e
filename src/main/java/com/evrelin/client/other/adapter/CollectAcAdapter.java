/*
 * Binds a list of collected items into rows showing title, address, price, time, distance and a
 * rounded image. A tap opens a detail screen chosen by the item's type. A long press opens one
 * shared DeleteDialog for the pressed item. The pressed item is kept in the vo field so the
 * dialog's callback, or successDeal, can remove it from the data list and refresh the rows.
 */
package com.evrelin.client.other.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.dialog.DeleteDialog;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CollectAcAdapter extends BaseAdapter {

	private List<CollectAcVO> data;

	private CollectActivity activity;
	private ItemClickListener listener;
	private ItemLongClickListener longClickListener;
	
	public List<CollectAcVO> getData() {
		return data;
	}

	public void setData(List<CollectAcVO> data) {
		this.data = data;
	}

	/**
	 * With no list yet, the incoming list reference is adopted as-is; otherwise its items are
	 * appended to the current list.
	 */
	public void addData(List<CollectAcVO> data) {
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
	}

	public CollectAcAdapter(CollectActivity activity, List<CollectAcVO> data) {
		this.activity = activity;
		this.listener = new ItemClickListener();
		this.longClickListener = new ItemLongClickListener();
		this.data = data;
	}

	static final class ViewHolder {
		View acNode;
		TextView title;
		TextView area;
		TextView range;
		TextView time1;
		TextView price;
		ImageView acImage;
		/**
		 * Rounds the image corners with a radius of 20 pixels; each holder builds its own options
		 * instance.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.home_ac_list_item, null);
			viewHolder = new ViewHolder();
			// The holder is tagged on the row only here, so a recycled row always carries one for
			// the else branch.
			if (convertView != null) {
				viewHolder.acNode = convertView.findViewById(R.id.acNode);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.area = (TextView) convertView
						.findViewById(R.id.area);
				viewHolder.range = (TextView) convertView
						.findViewById(R.id.range);
				viewHolder.time1 = (TextView) convertView
						.findViewById(R.id.time1);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.acImage = (ImageView) convertView
						.findViewById(R.id.acImage);
				
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CollectAcVO v = data.get(position);
		if (v != null) {
			viewHolder.title.setText(v.getTitle());
			viewHolder.area.setText(v.getAddress());
			// An empty price or the exact text "0.00" shows the free label and removes the money
			// icon; any other text, such as "0.0", is shown as a price.
			if(!StrUtil.isEmpty(v.getPrice()) && !v.getPrice().equals("0.00")){
				viewHolder.price.setText(v.getPrice());
				viewHolder.price.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.money_ic), null, null, null);
			}else{
				viewHolder.price.setText("免费");
				viewHolder.price.setCompoundDrawables(null, null, null, null);
			}
			
			LatLng latLng = new LatLng(Double.parseDouble(v.getLat()),Double.parseDouble(v.getLng()));
			
			// Type "1" shows a date range. Appending "000" scales the stored value by 1000 as
			// text, e.g. "1500000000" becomes "1500000000000". Other types show the free-text time
			// description.
			if(v.getType().equals("1")){
				viewHolder.time1.setText(DateTool.format(v.getStartTime()+"000","yyyy/MM/dd") + " - " + DateTool.format(v.getEndTime()+ "000","yyyy/MM/dd"));
			}else{
				viewHolder.time1.setText(v.getTimedesc());
			}
			
			// DistanceUtil returns metres as a double; the cast drops the fraction before UtilKumi
			// formats it.
			viewHolder.range.setText("<" + UtilKumi.distance((long) DistanceUtil.getDistance(AppData.mLatLng, latLng)));

			final ViewHolder holder = viewHolder;
			activity.imageLoader.displayImage(v.getImage(), viewHolder.acImage, viewHolder.options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Resets a recycled row to the placeholder so the previous item's
							// image does not flash while the new one loads.
							holder.acImage.setImageResource(R.drawable.ac_bg);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			
			// The item is stored on the row view so both listeners can read it back from the
			// clicked view.
			viewHolder.acNode.setTag(v);
			viewHolder.acNode.setOnClickListener(listener);
			viewHolder.acNode.setOnLongClickListener(longClickListener);
		}
		return convertView;
	}
	
	public interface CallBackListener{
		public void CallBack();
	}
	
	/**
	 * Created on the first long press and reused after that; its callback removes whatever vo
	 * holds when it runs.
	 */
	public DeleteDialog dialog;
	private CollectAcVO vo;
	private class ItemLongClickListener implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			// Overwrites the shared vo, so only the most recently long-pressed item can be
			// removed.
			vo = (CollectAcVO)v.getTag();
			
			if(dialog == null)
			{
				dialog = new DeleteDialog(activity,new CallBackListener() {
					@Override
					public void CallBack() {
						// The contains check makes a second removal of the same item a no-op.
						if(data.contains(vo))
						{
							data.remove(vo);
							notifyDataSetChanged();
						}
					}
				});
			}
			dialog.setAdapter(CollectAcAdapter.this);
			dialog.setVo(vo);
			dialog.show();
			return true;
		}
		
	}

	private class ItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			CollectAcVO vo = (CollectAcVO)v.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			if(vo.getType().equals("1")){
				activity.intent(AcDetailsActivity.class,bundle);
			}else{
				activity.intent(ContentDetailsActivity.class,bundle);
			}
		}

	}
	
	/**
	 * Removes the last long-pressed item when called from outside the dialog's callback; a missing
	 * item is ignored.
	 */
	public void successDeal()
	{
		if(data.contains(vo)){
			data.remove(vo);
			this.notifyDataSetChanged();
		}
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

/*
 * Binds a list of AcBean items to rows that show title, address, price, a date range or time text,
 * distance from the stored user location, and an image. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag. One shared listener reads the bean from the tapped row's tag
 * and opens a detail screen chosen by the bean's type, passing its id. The list can be replaced
 * with setData or extended with addData.
 */
package com.evrelin.client.home.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AcListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private ItemClickListener listener;
	private List<AcBean> data;

	public List<AcBean> getData() {
		return data;
	}

	public void setData(List<AcBean> data) {
		this.data = data;
	}

	/**
	 * With no list yet, the passed list itself is adopted. After that, items are appended into
	 * that same list object, so the list given to the constructor or setData grows too.
	 */
	public void addData(List<AcBean> data) {
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
	}

	public AcListAdapter(BaseActivity activity, List<AcBean> data) {
		this.activity = activity;
		this.listener = new ItemClickListener();
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up child views only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.home_ac_list_item, null);
			holder = new ViewHolder();
			holder.acNode = convertView.findViewById(R.id.acNode);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.range = (TextView) convertView.findViewById(R.id.range);
			holder.time1 = (TextView) convertView.findViewById(R.id.time1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.acImage = (ImageView) convertView.findViewById(R.id.acImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AcBean bean = data.get(position);
		if (bean != null) {
			holder.title.setText(bean.getTitle());
			holder.area.setText(bean.getAddress());
			// The price string is compared as text, so "0.00" shows the free label, while any
			// other value, such as "12.50", is shown as it is.
			if (bean.getPrice().equals("0.00")) {
				holder.price.setText("免费");
				holder.price.setCompoundDrawables(null, null, null, null);
			} else {
				holder.price.setText(bean.getPrice());
				holder.price.setCompoundDrawables(null, null, null, null);
			}
			// Type "1" always shows a start-to-end date range. Other types prefer timedesc and
			// fall back to the range when it is null. Appending "000" multiplies each value by
			// 1000 in its string form, e.g. "1400000000" becomes "1400000000000".
			if (bean.getType().equals("1")) {
				holder.time1.setText(DateTool.format(bean.getStartTime() + "000",
						"yyyy/MM/dd") + " - "
						+ DateTool.format(bean.getEndTime() + "000", "yyyy/MM/dd"));
			} else {
				if (bean.getTimedesc() != null) {
					holder.time1.setText(bean.getTimedesc());
				} else {
					holder.time1.setText(DateTool.format(
							bean.getStartTime() + "000", "yyyy/MM/dd")
							+ " - "
							+ DateTool.format(bean.getEndTime() + "000",
									"yyyy/MM/dd"));
				}
			}
			// Latitude and longitude arrive as strings and are parsed here. The distance to
			// AppData.mLatLng is cut to a whole number before UtilKumi.distance formats it, and
			// "<" is put in front.
			LatLng latLng = new LatLng(Double.parseDouble(bean.getLat()),
					Double.parseDouble(bean.getLng()));
			holder.range.setText("<"
					+ UtilKumi
							.distance((long) DistanceUtil.getDistance(
									AppData.mLatLng, latLng)));
			// When isShow is false, acImage shows the placeholder, not the recycled row's image.
			if(AppData.isShow){
			activity.imageLoader.displayImage(bean.getImage(),
					holder.acImage, holder.options,
					new ImageLoadingListener() {

						// Sets the placeholder as loading starts, so a reused row does not keep
						// showing the previous item's image meanwhile.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view)
									.setImageResource(R.drawable.ac_bg);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			}else{
				holder.acImage.setImageResource(R.drawable.ac_bg);
			}
			// The bean rides in the node's tag so the single shared listener knows which item was
			// tapped.
			holder.acNode.setTag(bean);
			holder.acNode.setOnClickListener(listener);
		}
		return convertView;
	}

	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AcBean bean = (AcBean) v.getTag();
			// Type "1" opens AcDetailsActivity and every other type opens ContentDetailsActivity;
			// both get the bean id under the key "id".
			if(bean.getType().equals("1")){
			Bundle bundle = new Bundle();
			bundle.putString("id", bean.getId());
			activity.intent(AcDetailsActivity.class, bundle);
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				activity.intent(ContentDetailsActivity.class, bundle);
			}
		}
	}

	static final class ViewHolder {
		View acNode;
		TextView title;
		TextView area;
		TextView range;
		TextView time1;
		TextView price;
		ImageView acImage;
		DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).build();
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

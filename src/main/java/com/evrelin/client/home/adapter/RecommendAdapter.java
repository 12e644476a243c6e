/*
 * Binds RcBean items into rows of the recommend item layout, showing title, description and a
 * cover image loaded through the host activity's imageLoader. Rows are reused through a ViewHolder
 * kept in each row's tag. A single click listener reads the bound bean back from node1's tag and
 * opens SpecialListActivity with that bean's id. The list is held by reference, and neither
 * setData nor addData notifies the list view.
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

import com.example.kumi.R;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private HomeActivity activity;

	private List<RcBean> data;

	public List<RcBean> getData() {
		return data;
	}
	public void setData(List<RcBean> data) {
		this.data = data;
	}
	
	/**
	 * Appends to the current list object itself, so whoever passed that list in also sees the new
	 * items.
	 */
	public void addData(List<RcBean> data)
	{
		this.data.addAll(data);
	}
	
	public RecommendAdapter(HomeActivity activity, List<RcBean> data)
	{
		this.activity = activity;
		this.data = data;
	}
	

	/**
	 * Shared by every row; it tells items apart only by the bean tagged on the clicked view.
	 */
	private ItemListener listener = new ItemListener();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 // A row is reused only when it already carries a holder; any other view is replaced by a
		 // fresh inflation.
		 if(convertView== null||convertView.getTag()==null){
			 convertView = LayoutInflater.from(activity).inflate(R.layout.recommend_item_view,null);
			 holder = new ViewHolder();
			 if(convertView != null){

				holder.node1 = convertView.findViewById(R.id.node1);

				holder.coverImage = (ImageView) convertView.findViewById(R.id.coverImage);
				holder.specialDesc = (TextView) convertView.findViewById(R.id.specialDesc);
				holder.specialTitle = (TextView) convertView.findViewById(R.id.specialTitle);

				convertView.setTag(holder);
			 }
		 }else{
			holder = (ViewHolder) convertView.getTag();
		 }

		// The position indexes the list directly; for a null bean the row keeps whatever text,
		// image and tag it had before.
		final RcBean bean = data.get(position);
		if(bean != null){
			holder.specialDesc.setText(bean.getDescription());
			holder.specialTitle.setText(bean.getTitle());
			activity.imageLoader.displayImage(bean.getImage(), holder.coverImage, holder.options);
			// Setting the tag again on every bind stops a recycled row from opening the item it
			// showed earlier.
			holder.node1.setTag(bean);
			holder.node1.setOnClickListener(listener);
		}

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
	
	private class ItemListener  implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			RcBean vo =(RcBean)v.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			// For a bean with id "7", the Bundle holds "id" mapped to "7" and is passed with
			// SpecialListActivity to the activity's intent method.
			activity.intent(SpecialListActivity.class,bundle);
		}
		
	}

	static final class ViewHolder
	{
		View node1;

		/**
		 * Built once per holder, so there is one options object per inflated row, reused across
		 * rebinds.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhuanti_bg) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.zhuanti_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zhuanti_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.delayBeforeLoading(1000) // 下载前的延迟时间
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示

				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型

				.build();

		ImageView coverImage;
		TextView specialDesc;
		TextView specialTitle;


	}
}

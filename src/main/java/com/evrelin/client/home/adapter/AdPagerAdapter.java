/*
 * Supplies banner pages for a pager, one ImageView per page showing an AdBean's image. A tap opens
 * a content, activity or special-list screen chosen by the ad's type. With looping on, the count
 * becomes Integer.MAX_VALUE and each page position wraps onto the list by modulo, so swiping can
 * go on well past the list's end.
 */
package com.evrelin.client.home.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kumi.R;
import com.evrelin.base.vo.AdBean;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.viewpager.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdPagerAdapter extends RecyclingPagerAdapter {

    private HomeActivity activity;
    private int size;
    private ItemListener listener;
    private List<AdBean> data;
    /**
     * Off by default, so the pager shows exactly size pages until setLoop(true).
     */
    private boolean isLoop = false;

    public AdPagerAdapter(HomeActivity activity, List<AdBean> data) {
        this.data = data;
        this.activity = activity;
        // setData sets size again, so getCount and getPosition follow the current list.
        this.size = data.size();
        this.listener = new ItemListener();
    }

    public List<AdBean> getData() {
        return data;
    }

    public void setData(List<AdBean> data) {
        this.data = data;
        this.size = data.size();
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    private class ViewHolder {
        ImageView imgView;
        /**
         * Shows ad_bg while loading, for an empty URL and on failure. It clears the view first,
         * waits 1000 ms before loading, caches in memory and on disk, and decodes with RGB_565 at
         * two bytes per pixel.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ad_bg)
                .showImageForEmptyUri(R.drawable.ad_bg)
                .showImageOnFail(R.drawable.ad_bg)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // a new image view is created for every page, recycled views are not reused
        ViewHolder holder = new ViewHolder();
        holder.imgView = new ImageView(activity);
        AdBean bean = data.get(getPosition(position));
        activity.imageLoader.displayImage(bean.getUrl(), holder.imgView,holder.options);
        // The bean in the tag lets the one shared listener tell which ad was tapped; FIT_XY
        // stretches the image to fill the page.
        holder.imgView.setTag(bean);
        holder.imgView.setOnClickListener(listener);
        holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return holder.imgView;
    }

    @Override
    public int getCount() {
        return isLoop ? Integer.MAX_VALUE : size;
    }

    private int getPosition(int position) {
        // Maps a pager position onto the list when looping, e.g. size 3 and position 7 give index
        // 1.
        return isLoop ? position % size : position;
    }

    private class ItemListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AdBean bean = (AdBean) v.getTag();
            // Type 0 opens ContentDetailsActivity, 1 opens AcDetailsActivity and 2 opens
            // SpecialListActivity, each with the id under "id"; any other type does nothing.
            switch (bean.getType()) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    activity.intent(ContentDetailsActivity.class, bundle);
                    break;
                case 1:
                    Bundle bun = new Bundle();
                    bun.putString("id", bean.getId());
                    activity.intent(AcDetailsActivity.class, bun);
                    break;
                case 2:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", bean.getId());
                    activity.intent(SpecialListActivity.class, bundle1);
                    break;
            }
        }
    }


}

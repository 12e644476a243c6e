/*
 * A PagerAdapter whose pages are plain Views from the subclass's getView. destroyItem puts removed
 * pages into a pool, and instantiateItem hands the most recently pooled one back as convertView.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the ViewPager destroy and
 * rebuild every page, which fills the pool.
 */
package com.evrelin.client.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面由getView提供的PagerAdapter，移除的页面留作下次getView的convertView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * The pool is unbounded and shared by all positions, so getView must rebind a convertView
	 * fully: it may come from any other position.
	 */
	private final List<View> recycled = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes from the end of the list, so the last destroyed page is reused first; when the
		// pool is empty convertView is null and getView must create a view.
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned for a page is the view itself, so identity is enough.
		return view == object;
	}

	/** notifyDataSetChanged后重建所有页面，以显示新数据 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}

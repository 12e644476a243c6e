/*
 * Holds two child pages from layout and shows one at a time, as tracked by current. setAdapter
 * fills the shown page with item 0. Each nextView call fills the hidden page with a random item,
 * swaps visibility and rotates the new page in around the Y axis. nextView does nothing until
 * setAdapter has run.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Random;

/**
 * 放着XML里声明的两页，显示其中一页；nextView把另一页换上新内容，翻转过去
 */
public class SwitchingView3D extends FrameLayout {

	private static final long FLIP_DURATION = 400;

	private Adapter<?> adapter;
	private int minNumber;
	/** 正在显示的页(0或1) */
	private int current = 0;

	public SwitchingView3D(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// getChildAt(1) requires at least two inflated children, and the second starts hidden.
		getChildAt(1).setVisibility(View.GONE);
	}

	/** 条目少于n个时不翻页 */
	public void setMinNumber(int n) {
		this.minNumber = n;
	}

	/** 设置数据并填充正在显示的页，没有数据时不填充 */
	public void setAdapter(Adapter<?> adapter) {
		this.adapter = adapter;
		if (adapter.getCount() > 0) {
			adapter.buildView(getChildAt(current), 0);
		}
	}

	/** 填充另一页并翻转过去 */
	public void nextView() {
		// For example, with setMinNumber(2) and only one item, nothing flips.
		if (adapter == null || adapter.getCount() < minNumber) {
			return;
		}
		View shown = getChildAt(current);
		// current alternates between the two pages: 1 - 0 = 1 and 1 - 1 = 0.
		current = 1 - current;
		View next = getChildAt(current);
		adapter.buildView(next, adapter.next());
		shown.setVisibility(View.GONE);
		next.setVisibility(View.VISIBLE);
		next.setRotationY(90);
		next.animate().rotationY(0).setDuration(FLIP_DURATION);
	}

	public static abstract class Adapter<T> {

		private final List<T> data;
		private final Random random = new Random();

		public Adapter(List<T> data) {
			this.data = data;
		}

		public int getCount() {
			return data == null ? 0 : data.size();
		}

		public T getItem(int position) {
			return data.get(position);
		}

		/** 小于getCount的随机位置 */
		public int next() {
			// Picks at random, so the same item can come twice in a row.
			return random.nextInt(getCount());
		}

		/** 用position处的数据填充page */
		public abstract void buildView(View page, int position);
	}
}

package com.evrelin.client.common.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 把moving从from的位置移动到to的位置(加上偏移)，同时缩放，结束后回调
 */
public class AnimTranslateScale {

	public interface Callback {
		public void onAnimationEnd(Animation animation);
	}

	private View moving, from, to;
	private boolean fillAfter;
	/** 为true时按to与from的高度比缩放，否则大小不变 */
	private boolean scaleZoomHeight;
	private int targetOffX, targetOffY;

	public AnimTranslateScale(Context context, View moving) {
		this.moving = moving;
	}

	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public void setScaleZoomHeight(boolean scaleZoomHeight) {
		this.scaleZoomHeight = scaleZoomHeight;
	}

	/** 终点相对to左上角的偏移 */
	public void setTargetOff(int x, int y) {
		this.targetOffX = x;
		this.targetOffY = y;
	}

	public void setParams(View from, View to) {
		this.from = from;
		this.to = to;
	}

	public void start(long duration, final Callback callback) {
		int[] movingLoc = new int[2], fromLoc = new int[2], toLoc = new int[2];
		moving.getLocationInWindow(movingLoc);
		from.getLocationInWindow(fromLoc);
		to.getLocationInWindow(toLoc);
		float scale = scaleZoomHeight ? (float) to.getHeight() / from.getHeight() : 1f;
		AnimationSet set = new AnimationSet(true);
		// 先以左上角为中心缩放，再平移
		set.addAnimation(new ScaleAnimation(1f, scale, 1f, scale));
		set.addAnimation(new TranslateAnimation(fromLoc[0] - movingLoc[0], toLoc[0] + targetOffX - movingLoc[0],
				fromLoc[1] - movingLoc[1], toLoc[1] + targetOffY - movingLoc[1]));
		set.setDuration(duration);
		set.setFillAfter(fillAfter);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// AnimationSet报告结束时尚未标记结束，回调里clearAnimation会再报一次，只回调一次
			private boolean ended;

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!ended) {
					ended = true;
					callback.onAnimationEnd(animation);
				}
			}
		});
		moving.setVisibility(View.VISIBLE);
		moving.startAnimation(set);
	}
}

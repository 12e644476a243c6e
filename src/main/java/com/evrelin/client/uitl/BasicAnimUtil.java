/*
 * Runs a one-shot alpha or translate animation on a view. Both public methods build the Animation
 * and pass it to start. start sets the duration from AnimParams and calls params.onAnimationEnd
 * when the animation ends. Callers override onAnimationEnd to react to the end.
 */
package com.evrelin.client.uitl;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 基础动画
 */
public class BasicAnimUtil {

	public static void animAlpha(View view, float fromAlpha, float toAlpha, AnimParams params) {
		start(view, new AlphaAnimation(fromAlpha, toAlpha), params);
	}

	public static void animTranslate(View view, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue, AnimParams params) {
		start(view, new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue), params);
	}

	/**
	 * params must not be null: its duration is read at once and its end hook later.
	 */
	private static void start(View view, Animation anim, final AnimParams params) {
		anim.setDuration(params.duration);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				params.onAnimationEnd();
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * 动画参数，结束时回调onAnimationEnd
	 */
	public static class AnimParams {
		public long duration;

		public AnimParams(long duration) {
			this.duration = duration;
		}

		public void onAnimationEnd() {
		}
	}
}

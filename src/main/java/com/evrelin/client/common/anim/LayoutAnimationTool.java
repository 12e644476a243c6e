/*
 * Builds entrance animations for a ViewGroup's children as LayoutAnimationControllers. Each call
 * returns a new controller, and both controllers stagger the children by half the animation's
 * duration.
 */
package com.evrelin.client.common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutAnimationTool {
    
	/**
	 * 下滑渐显动画
	 */
	 public static LayoutAnimationController getLayoutAnimationController() {
	    	AnimationSet set = new AnimationSet(true);
	        Animation alpha = new AlphaAnimation(0, 1);
	        alpha.setDuration(100);
	        set.addAnimation(alpha);
	        // Y moves from minus one of the view's own height to zero, so each child slides down
	        // into place; the 100 ms fade ends before this 120 ms slide does.
	        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
	        		Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
	        translate.setDuration(120);
	        set.addAnimation(translate);
	        // The 0.5 delay staggers children by half the set's duration. With the set lasting 120
	        // ms, the third child (index 2) starts about 120 ms in.
	        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
	        return controller;
	    }
	 
	 /**
	  * 渐变式动画
	  */
	 public static LayoutAnimationController getLayoutAnimationController2Alpha() {
		 AnimationSet set = new AnimationSet(true);
	     Animation alpha = new AlphaAnimation(0, 1);
	     alpha.setDuration(120);
	     set.addAnimation(alpha);
	     set.addAnimation(alpha);
	     LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
	     return controller;
	 }
}

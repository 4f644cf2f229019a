/*
 * Plays view animations: a flip-back loaded from an animation resource, and paired slide-and-fade
 * effects that move a view in from above or out upward over one second. Each method builds its
 * animation, attaches a listener bound to the view and then starts it on that view.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.elvavan.duimianmimi.R;

public class AnimationHelper {

	public static void playOverturnBack(Context cxt, View view) {

		// A null view is skipped, so callers need no check of their own.
		if (view != null) {
			Animation animation = AnimationUtils.loadAnimation(cxt, R.anim.overturn_back);
			// Zero repeats plays the resource once.
			animation.setRepeatCount(0);
			animation.setAnimationListener(new OverturnBackListener(cxt, view, animation));
			view.startAnimation(animation);
		}
	}
	
	/**
	 * 从上方往下滑入
	 * @param view
	 * @param height  view的真实高度
	 */
	
	public static void slideInFromTop(View view,int height){
		// With a height of 200, the view starts drawn 200 px above its place and moves down to it
		// while fading from half to full opacity.
		TranslateAnimation inFromTop = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
		inFromTop.setDuration(1000);
		AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F);
		alpha.setDuration(1000);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(inFromTop);
		set.addAnimation(alpha);
		// The set leaves no transform behind when it ends, so the view is drawn at its layout
		// position again.
		set.setFillAfter(false);
		set.setAnimationListener(new SlideInListener(view));
		
		view.startAnimation(set);
	}
	/**
	 * 往上滑出，并消失
	 * @param view
	 * @param height  view的真实高度
	 */
	public static void slideOutUp(View view,int height){
		
		// Mirrors the slide-in: from its place to height pixels above, fading from full to half
		// opacity.
		TranslateAnimation outFromTop = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
		outFromTop.setDuration(1000);
		AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
		alpha.setDuration(1000);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(outFromTop);
		set.addAnimation(alpha);
		set.setFillAfter(false);
		set.setAnimationListener(new SlideOutListener(view));
		
		view.startAnimation(set);
	}
	


}

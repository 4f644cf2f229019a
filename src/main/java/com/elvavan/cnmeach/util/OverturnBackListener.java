/*
 * Animation listener that makes the view visible when the animation starts. When it ends, it
 * detaches itself from the animation it was built with and clears the view's animation.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view as it turns back and takes the flip off it at the end, so it plays once.
 */
class OverturnBackListener implements Animation.AnimationListener {
   private final View view;
   private final Animation animation;

   OverturnBackListener(Context context, View view, Animation animation) {
      this.view = view;
      this.animation = animation;
   }

   @Override
   public void onAnimationStart(Animation animation) {
      this.view.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // Removing the listener first means a later start of the same animation object runs without
      // this hook.
      this.animation.setAnimationListener(null);
      this.view.clearAnimation();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}

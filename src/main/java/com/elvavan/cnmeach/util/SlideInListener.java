/*
 * Animation listener that makes the view visible as the slide-in begins, so a hidden view appears
 * during the motion; end and repeat do nothing.
 */
package com.elvavan.cnmeach.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view as it starts sliding in.
 */
class SlideInListener implements Animation.AnimationListener {
   private final View view;

   SlideInListener(View view) {
      this.view = view;
   }

   @Override
   public void onAnimationStart(Animation animation) {
      this.view.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationEnd(Animation animation) {
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}

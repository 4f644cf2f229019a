/*
 * Animation listener that sets the view to GONE when the slide-out ends, so it stops taking layout
 * space; start and repeat do nothing.
 */
package com.elvavan.cnmeach.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the view gone once it has slid out.
 */
class SlideOutListener implements Animation.AnimationListener {
   private final View view;

   SlideOutListener(View view) {
      this.view = view;
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}

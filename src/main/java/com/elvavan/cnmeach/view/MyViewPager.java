/*
 * Gates both of ViewPager's touch paths on one flag, so when it is off the pager neither
 * intercepts nor handles touches.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swipes can be switched off; pages then change only through setCurrentItem. */
public class MyViewPager extends ViewPager {
   private boolean scrollable = true;

   public MyViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // With scrolling off, the short-circuit skips ViewPager's own intercept logic, so a drag
      // never starts and touches go on to the pages' children.
      return this.scrollable && super.onInterceptTouchEvent(event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return this.scrollable && super.onTouchEvent(event);
   }
}

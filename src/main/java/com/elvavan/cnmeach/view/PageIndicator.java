/*
 * setCount rebuilds the row from scratch, with one ImageView per page and each dot holding its own
 * copy of the indicator drawable.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of dots, one per page; the first one is selected. */
public class PageIndicator extends LinearLayout {
   /**
    * Must be set, with a drawable that has a constant state, before setCount is called with a
    * count above zero.
    */
   private Drawable indicatorDrawable;

   public PageIndicator(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOrientation(HORIZONTAL);
   }

   public void setIndicatorDrawable(Drawable drawable) {
      this.indicatorDrawable = drawable;
   }

   public void setCount(int count) {
      this.removeAllViews();
      // 3 dp in pixels, truncated by the cast: at density 2.0 each side gets a 6 px margin.
      int margin = (int)(3.0F * this.getResources().getDisplayMetrics().density);

      for(int i = 0; i < count; ++i) {
         ImageView dot = new ImageView(this.getContext());
         // A new drawable per dot keeps their states apart, so selecting one dot leaves the others
         // unchanged.
         dot.setImageDrawable(this.indicatorDrawable.getConstantState().newDrawable());

         // Only the first dot starts selected; the drawable shows that only if it has a selected
         // state.
         dot.setSelected(i == 0);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         params.setMargins(margin, margin, margin, margin);
         this.addView(dot, params);
      }
   }
}

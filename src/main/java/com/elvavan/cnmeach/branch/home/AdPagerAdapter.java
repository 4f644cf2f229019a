/*
 * Pages are the list's own views: each view is its page's key, added to the container when shown
 * and removed when destroyed.
 */
package com.elvavan.cnmeach.branch.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One page per ad view. OnlineFragment refills the list in place, so every page is rebuilt on a change. */
public class AdPagerAdapter extends PagerAdapter {
   final OnlineFragment fragment;
   private List views;

   public AdPagerAdapter(OnlineFragment fragment, List views) {
      this.fragment = fragment;
      this.views = views;
   }

   @Override
   public int getCount() {
      return this.views.size();
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // An identity test, since instantiateItem returns the view itself.
      return view == object;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      View view = (View)this.views.get(position);
      // addView throws for a view that already has a parent, so a view must be out of any other
      // container first.
      container.addView(view);
      return view;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   @Override
   public int getItemPosition(Object object) {
      return POSITION_NONE;
   }
}

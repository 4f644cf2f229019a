/*
 * Keeps HomeFragment's tab state in step with the pager: each selected page is stored as
 * currentTab and passed to onTabSelected, while scroll callbacks are ignored.
 */
package com.elvavan.cnmeach.branch.home;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
   final HomeFragment home;

   PageChangeListener(HomeFragment home) {
      this.home = home;
   }

   @Override
   public void onPageSelected(int position) {
      this.home.currentTab = position;
      this.home.onTabSelected(this.home.currentTab);
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }
}

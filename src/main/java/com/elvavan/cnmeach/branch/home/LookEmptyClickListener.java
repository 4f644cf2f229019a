/*
 * Closes the nearby filter popup when its empty area is tapped, clearing the blur first. Taps
 * while no popup is showing do nothing.
 */
package com.elvavan.cnmeach.branch.home;

import android.view.View;

class LookEmptyClickListener implements View.OnClickListener {
   final HomeFragment home;

   LookEmptyClickListener(HomeFragment home) {
      this.home = home;
   }

   @Override
   public void onClick(View view) {
      if(this.home.titleActivity.isPopupShowing()) {
         this.home.filterMask.setBackgroundResource(0);
         this.home.titleActivity.dismissPopup();
      }
   }
}

/*
 * Confirms the nearby filter popup: it clears the popup's blur background, closes it, then
 * broadcasts the chosen gender and day range.
 */
package com.elvavan.cnmeach.branch.home;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
   final HomeFragment home;

   ConfirmClickListener(HomeFragment home) {
      this.home = home;
   }

   @Override
   public void onClick(View view) {
      this.home.filterMask.setBackgroundResource(0);
      this.home.titleActivity.dismissPopup();
      this.home.sendNearChoiceBroadcast();
   }
}

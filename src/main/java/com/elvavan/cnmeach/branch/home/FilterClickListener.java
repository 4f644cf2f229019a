/*
 * Handles the six buttons of the nearby filter popup, which form two segmented rows of three:
 * gender and day range. A tap highlights the tapped button with its plain drawable, resets its two
 * row mates to the bg variants and stores the choice in the fragment. Nothing is broadcast here;
 * ConfirmClickListener or onResumeFilter does that later.
 */
package com.elvavan.cnmeach.branch.home;

import android.view.View;

import com.elvavan.duimianmimi.R;

class FilterClickListener implements View.OnClickListener {
   final HomeFragment home;

   FilterClickListener(HomeFragment home) {
      this.home = home;
   }

   @Override
   public void onClick(View view) {
      // Gender codes are 0 female, 1 male and 2 all, the same codes HomeFragment's icons and
      // broadcasts use. The day buttons store their day count directly, e.g. filter_time3 gives
      // timeFilterDays 3.
      switch(view.getId()) {
      case R.id.filter_female:
         this.home.setViewBackground(this.home.filterFemale, R.drawable.look_choose_left);
         this.home.setViewBackground(this.home.filterMale, R.drawable.look_choose_bg_middle);
         this.home.setViewBackground(this.home.filterAll, R.drawable.look_choose_bg_right);
         this.home.nearGender = 0;
         break;
      case R.id.filter_male:
         this.home.setViewBackground(this.home.filterFemale, R.drawable.look_choose_bg_left);
         this.home.setViewBackground(this.home.filterMale, R.drawable.look_choose_middle);
         this.home.setViewBackground(this.home.filterAll, R.drawable.look_choose_bg_right);
         this.home.nearGender = 1;
         break;
      case R.id.filter_all:
         this.home.setViewBackground(this.home.filterFemale, R.drawable.look_choose_bg_left);
         this.home.setViewBackground(this.home.filterMale, R.drawable.look_choose_bg_middle);
         this.home.setViewBackground(this.home.filterAll, R.drawable.look_choose_right);
         this.home.nearGender = 2;
         break;
      case R.id.filter_time1:
         this.home.setViewBackground(this.home.filterTime1, R.drawable.look_choose_left);
         this.home.setViewBackground(this.home.filterTime3, R.drawable.look_choose_bg_middle);
         this.home.setViewBackground(this.home.filterTime7, R.drawable.look_choose_bg_right);
         this.home.timeFilterDays = 1;
         break;
      case R.id.filter_time3:
         this.home.setViewBackground(this.home.filterTime1, R.drawable.look_choose_bg_left);
         this.home.setViewBackground(this.home.filterTime3, R.drawable.look_choose_middle);
         this.home.setViewBackground(this.home.filterTime7, R.drawable.look_choose_bg_right);
         this.home.timeFilterDays = 3;
         break;
      case R.id.filter_time7:
         this.home.setViewBackground(this.home.filterTime1, R.drawable.look_choose_bg_left);
         this.home.setViewBackground(this.home.filterTime3, R.drawable.look_choose_bg_middle);
         this.home.setViewBackground(this.home.filterTime7, R.drawable.look_choose_right);
         this.home.timeFilterDays = 7;
         break;
      default:
         break;
      }

      // Set for any tap, even an unmatched id, so the next onResumeFilter sends a broadcast. The
      // other row's choice is left as it was.
      this.home.filterChanged = true;
   }
}

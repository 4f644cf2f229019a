/*
 * Applies the online-tab gender chosen in the look filter dialog. When the user is logged in, it
 * stores the index in HomeFragment and in preferences, updates the icon and broadcasts the choice.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.OnItemSelectedListener;
import com.elvavan.duimianmimi.R;

class GenderChoiceListener implements OnItemSelectedListener {
   final HomeFragment home;
   final String[] genderNames;

   GenderChoiceListener(HomeFragment home, String[] genderNames) {
      this.home = home;
      this.genderNames = genderNames;
   }

   @Override
   public void onItemSelected(int which) {
      // The cancel entry is detected by its text, not its index. Any other index is used as the
      // gender code, so the array order must follow 0 female, 1 male, 2 all.
      if(!this.home.getString(R.string.string_cancel).equals(this.genderNames[which])) {
         if(App.isLoggedIn()) {
            this.home.lookGender = which;
            App.preferences.edit().putInt("lookGender", this.home.lookGender).commit();
            this.home.updateLookGenderIcon();
            Intent intent = new Intent();
            intent.putExtra("sex", this.home.lookGender);
            intent.setAction("com.elvavan.duimianmimi.ONLINE_CHOICE_SEX_ACTION");
            this.home.titleActivity.sendBroadcast(intent);
         }
      }
   }
}

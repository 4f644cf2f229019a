/*
 * Handles taps on PhotoActivity's add-photo control. Once the activity's photo list has reached
 * its maximum count, it shows the limit dialog; otherwise it shows the icon protocol message.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.PhotoLimitUtil;
import com.elvavan.cnmeach.util.AlertUtil;
import com.elvavan.duimianmimi.R;

class PhotoAddClickListener implements View.OnClickListener {
   final PhotoActivity activity;

   PhotoAddClickListener(PhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.photoList.size() >= this.activity.maxPhotoCount) {
         PhotoLimitUtil.showLimitDialog(this.activity, this.activity.maxPhotoCount);
      } else {
         AlertUtil.showMessage(this.activity, this.activity.getString(R.string.enter_person_info_icon_protocol));
      }
   }
}

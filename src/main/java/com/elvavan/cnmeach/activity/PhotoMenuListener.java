/*
 * Acts on the option picked from a per-photo ListDialog in PhotoActivity, for the photo at a fixed
 * list position. Options 0 to 2 are refused with a toast when that position is the current avatar.
 * Otherwise option 0 sets the avatar, option 1 moves the photo to the front, and option 2 opens a
 * confirm dialog; option 3 just closes the dialog.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.OnItemSelectedListener;
import com.elvavan.cnmeach.newpack.util.NumberUtil;
import com.elvavan.cnmeach.newpack.view.dialog.ListDialog;
import com.elvavan.cnmeach.util.StatisticsUtil;
import com.elvavan.cnmeach.util.ToastHelper;
import com.elvavan.duimianmimi.R;

class PhotoMenuListener implements OnItemSelectedListener {
   final PhotoActivity activity;
   final int position;
   final ListDialog dialog;

   PhotoMenuListener(PhotoActivity activity, int position, ListDialog dialog) {
      this.activity = activity;
      this.position = position;
      this.dialog = dialog;
   }

   @Override
   public void onItemSelected(int which) {
      switch(which) {
      case 0:
         this.activity.photoOperated = true;
         // The avatar index is stored as a string, and an unparsable value falls back to 0, so
         // position 0 is then treated as the avatar. photoOperated is set here even when the toast
         // refuses the action.
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastHelper.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            // Records an UPLOAD_PHOTO statistics event before the avatar is changed.
            StatisticsUtil.onEvent(this.activity, "UPLOAD_PHOTO", new String[]{"", ""}, new String[]{"我的头像界面", ""});
            this.activity.setAvatar(this.position);
            this.activity.photoOperated = true;
         }
         break;
      case 1:
         this.activity.photoOperated = true;
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastHelper.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            StatisticsUtil.onEvent(this.activity, "UPLOAD_PHOTO", new String[]{"", ""}, new String[]{"我的头像界面", ""});
            this.activity.moveToFront(this.position);
         }
         break;
      case 2:
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastHelper.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            this.activity.showConfirmDialog(2, this.position);
         }
         break;
      case 3:
         this.dialog.dismiss();
         break;
      default:
      }
   }
}

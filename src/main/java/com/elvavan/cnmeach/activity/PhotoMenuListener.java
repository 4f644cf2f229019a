package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.OnItemSelectedListener;
import com.elvavan.cnmeach.newpack.util.NumberUtil;
import com.elvavan.cnmeach.newpack.view.dialog.ListDialog;
import com.elvavan.cnmeach.util.StatisticsUtil;
import com.elvavan.cnmeach.util.ToastUtil;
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
         String[] eventKeys;
         this.activity.photoOperated = true;
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            eventKeys = new String[]{"", ""};
            String[] eventValues = new String[]{"我的头像界面", ""};
            StatisticsUtil.onEvent(this.activity, "UPLOAD_PHOTO", eventKeys, eventValues);
            PhotoActivity.access$3200(this.activity, this.position);
            this.activity.photoOperated = true;
         }
         break;
      case 1:
         this.activity.photoOperated = true;
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            String[] eventKeys2 = new String[]{"", ""};
            String[] eventValues2 = new String[]{"我的头像界面", ""};
            StatisticsUtil.onEvent(this.activity, "UPLOAD_PHOTO", eventKeys2, eventValues2);
            PhotoActivity.access$3400(this.activity, this.position);
         }
         break;
      case 2:
         if(this.position == NumberUtil.parseInt(App.myInfo.getAvatarIndex(), 0)) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.string_has_set_avator));
         } else {
            PhotoActivity.access$1200(this.activity, 2, this.position);
         }
         break;
      case 3:
         this.dialog.dismiss();
         break;
      default:
      }
   }
}

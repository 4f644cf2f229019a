/*
 * Receives PhotoActivity's photo broadcasts and updates the activity's state and views from them.
 * Every intent first hides the loading indicator, then its action picks one of three paths. A
 * downloaded photo refreshes the adapter when it belongs to a listed photo. A received list is
 * stored on the user being shown and triggers refreshViews and onPhotosLoaded. A state change
 * stores the new state and refreshes.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.PhotoUtil;
import com.elvavan.cnmeach.util.StringHelper;

import net.pojo.EventActions;
import net.pojo.PhotoInfo;

import java.util.ArrayList;

class PhotoReceiver extends BroadcastReceiver {
   final PhotoActivity activity;

   PhotoReceiver(PhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent != null) {
         String action = intent.getAction();
         this.activity.hideLoading();
         if(action.equals(EventActions.ACTION_PHOTO_DOWNLOADED)) {
            String path = intent.getStringExtra("path");
            String viewId = intent.getStringExtra("viewid");
            if(!StringHelper.isEmpty(path)) {
               // Linear search by view id: the adapter is refreshed at most once per broadcast, on
               // the first match, and nothing happens when no photo matches.
               for(int i = 0; i < this.activity.photoList.size(); ++i) {
                  if(!TextUtils.isEmpty(((PhotoInfo)this.activity.photoList.get(i)).getViewId()) && ((PhotoInfo)this.activity.photoList.get(i)).getViewId().equals(viewId)) {
                     this.activity.photoAdapter.notifyDataSetChanged();
                     return;
                  }
               }
            }
         } else if(action.equals(EventActions.ACTION_PHOTO_LIST_RECEIVED)) {
            this.activity.photosLoaded = true;
            this.activity.hideLoading();
            String jid = intent.getStringExtra("");
            ArrayList photos = (ArrayList)intent.getSerializableExtra("list");
            // Lists for a user other than the one shown are dropped, so a reply for another
            // profile cannot overwrite this screen. isMine picks whether the shown user is
            // App.myInfo or the activity's userInfo.
            if(!TextUtils.isEmpty(jid)) {
               if(!this.activity.isMine) {
                  if(!jid.equals(this.activity.userInfo.getJid())) {
                     return;
                  }

                  this.activity.userInfo.setPhotos(photos);
                  this.activity.userInfo.setPhotosLoaded(true);
               } else {
                  if(!jid.equals(App.myInfo.getJid())) {
                     return;
                  }

                  App.myInfo.setPhotos(photos);
                  App.myInfo.setPhotosLoaded(true);
                  this.activity.myPhotosUpdated = true;
               }

               if(this.activity.isMine) {
                  this.activity.maxPhotoCount = PhotoUtil.getMaxPhotoCount(App.myInfo);
               }

               this.activity.refreshViews();
               // photoCount changes only for a non-empty list, so an empty or missing list keeps
               // the previous count.
               if(photos != null && photos.size() > 0) {
                  this.activity.photoCount = photos.size();
               }

               this.activity.onPhotosLoaded();
            }
         } else if(action.equals(EventActions.ACTION_PHOTO_STATE_CHANGED)) {
            this.activity.hideLoading();
            int state = intent.getIntExtra("state", 0);
            intent.getStringExtra("index");
            this.activity.photoState = state;
            this.activity.refreshViews();
            return;
         }

      }
   }
}

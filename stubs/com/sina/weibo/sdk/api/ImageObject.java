package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's image part of a message (under the name the app calls), which
 * can't be had here.
 */
public class ImageObject {
   public Bitmap image;

   public void a(Bitmap bitmap) {
      this.image = bitmap;
   }
}

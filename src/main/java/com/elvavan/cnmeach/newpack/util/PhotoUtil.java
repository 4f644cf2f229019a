/*
 * Supplies the album size cap and the cache path of a photo file; Controller writes each download
 * to getPhotoFile's path.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;

import net.pojo.User;

import java.io.File;

public class PhotoUtil {
   /** Every account may keep this many photos (accounts have no levels here). */
   public static final int MAX_PHOTO_COUNT = 8;

   public static int getMaxPhotoCount(User user) {
      return MAX_PHOTO_COUNT;
   }

   /**
    * Where a photo's file is kept once fetched: the app's cache folder.
    */
   public static File getPhotoFile(Context context, String fileId) {
      // The file id becomes the name, so id a1 maps to a1.png, and the same id always gives the
      // same file.
      return new File(context.getCacheDir(), fileId + ".png");
   }
}

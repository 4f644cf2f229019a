/*
 * Turns Base64 text into a Bitmap.
 */
package com.elvavan.cnmeach.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapHelper {
   /**
    * An image message's body is the image itself (its file bytes in Base64); the larger picture
    * is named apart, by the message's picture path and file id. Null when it is no image.
    */
   public static Bitmap decode(String body) {
      // Base64.decode throws IllegalArgumentException on malformed Base64, and decodeByteArray
      // returns null when the bytes hold no known image format.
      byte[] data = Base64.decode(body, Base64.DEFAULT);
      return BitmapFactory.decodeByteArray(data, 0, data.length);
   }
}

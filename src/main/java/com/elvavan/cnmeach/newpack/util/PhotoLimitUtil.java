/*
 * Pops a dialog whose message is the photo_limit string formatted with the maximum count, and
 * whose single OK button only closes it.
 */
package com.elvavan.cnmeach.newpack.util;

import android.app.AlertDialog;
import android.content.Context;

import com.elvavan.duimianmimi.R;

public class PhotoLimitUtil {
   /**
    * Tells that the album holds the most photos it may.
    */
   public static void showLimitDialog(Context context, int maxCount) {
      new AlertDialog.Builder(context).setMessage(context.getString(R.string.photo_limit, maxCount))
            .setPositiveButton(android.R.string.ok, null).show();
   }
}

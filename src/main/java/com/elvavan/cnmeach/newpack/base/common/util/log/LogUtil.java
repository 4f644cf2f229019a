/*
 * Writes a debug-level message to the Android log under the tag LogUtil.
 */
package com.elvavan.cnmeach.newpack.base.common.util.log;

import android.util.Log;

public class LogUtil {
   public static void log(String message) {
      Log.d("LogUtil", message);
   }
}

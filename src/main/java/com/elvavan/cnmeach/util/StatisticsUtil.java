/*
 * Builds one log line from an event id and paired keys and values, and writes it at info level.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service here: an event is logged with its key/value pairs.
 */
public class StatisticsUtil {
   public static void onEvent(Context context, String eventId, String[] keys, String[] values) {
      StringBuilder text = new StringBuilder(eventId);
      // Pairs stop at the shorter array: keys {a,b} with values {1} give "id a=1".
      for(int i = 0; i < keys.length && i < values.length; ++i) {
         text.append(' ').append(keys[i]).append('=').append(values[i]);
      }
      Log.i("StatisticsUtil", text.toString());
   }
}

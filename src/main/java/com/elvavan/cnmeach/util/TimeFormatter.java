/*
 * Formats a date as year-month-day hour:minute text, using the device's default time zone and
 * locale.
 */
package com.elvavan.cnmeach.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
   /**
    * A message time as a label, e.g. "2014-05-06 10:00"; no date gives an empty label.
    */
   public static String format(Date date) {
      return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
   }
}

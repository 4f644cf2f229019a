/*
 * Parses text to an int, so that null, blank or non-numeric text such as "12x" yields the default.
 */
package com.elvavan.cnmeach.newpack.util;

public class NumberUtil {
   /**
    * The number the text holds, else the default.
    */
   public static int parseInt(String text, int defaultValue) {
      try {
         return Integer.parseInt(text);
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }
}

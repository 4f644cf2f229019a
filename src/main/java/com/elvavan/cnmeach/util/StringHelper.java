/*
 * Tests whether a string is null or has no characters.
 */
package com.elvavan.cnmeach.util;

public class StringHelper {
   public static boolean isEmpty(String text) {
      return text == null || text.length() == 0;
   }
}

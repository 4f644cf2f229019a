/*
 * Checks text against a word list from resources by plain, case-sensitive substring search.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;

import com.elvavan.duimianmimi.R;

public class TextMatcher {
   /**
    * True when the text holds one of the words of the chat_match_words array.
    */
   public static boolean matches(Context context, String text) {
      if (text == null) {
         return false;
      }
      // The array is read from resources again on every call, and the first word found ends the
      // search.
      for (String word : context.getResources().getStringArray(R.array.chat_match_words)) {
         if (text.contains(word)) {
            return true;
         }
      }
      return false;
   }
}

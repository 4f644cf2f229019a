package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's access token (under the name the app calls).
 */
public class b_2 {
   private String token;

   /** The token in the values Weibo hands back ("access_token"). */
   public static b_2 a(Bundle values) {
      b_2 accessToken = new b_2();
      accessToken.token = values.getString("access_token");
      return accessToken;
   }

   public String c() {
      return this.token;
   }
}

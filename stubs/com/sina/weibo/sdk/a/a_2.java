package com.sina.weibo.sdk.a;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's app identity (under the name the app calls): app key, redirect
 * address and scope, which the stand-in service does not check.
 */
public class a_2 {
   public a_2(Context context, String appKey, String redirectUrl, String scope) {
   }
}

package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

/**
 * Stand-in for the Weibo SDK's share request (under the name the app calls): a transaction id
 * and the message.
 */
public class j {
   public String a;
   public i c;
}

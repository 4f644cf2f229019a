package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message (under the name the app calls): a text and an image.
 */
public class i {
   public TextObject a;
   public ImageObject b;
}

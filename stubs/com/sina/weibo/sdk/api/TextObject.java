package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a message (under the name the app calls), which
 * can't be had here.
 */
public class TextObject {
   public String g;
}

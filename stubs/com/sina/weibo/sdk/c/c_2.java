package com.sina.weibo.sdk.c;

/**
 * Stand-in for the Weibo SDK's exception (under the name the app calls).
 */
public class c_2 extends RuntimeException {
}

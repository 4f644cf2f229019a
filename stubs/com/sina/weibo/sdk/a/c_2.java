package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's callback (under the name the app calls): an error, the values
 * handed back, a cancel.
 */
public interface c_2 {
   void a(com.sina.weibo.sdk.c.c_2 e);

   void a(Bundle values);

   void a();
}

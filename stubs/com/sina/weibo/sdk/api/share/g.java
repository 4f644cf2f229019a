package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c_2;

/**
 * Stand-in for the Weibo SDK's share entry (under the name the app calls), which can't be had
 * here. It takes the share and, later on the main thread, as Weibo does after its own screen,
 * hands the token back to the callback: the given one, or with none a new one from a sign-in.
 */
public class g {
   private static int issued;
   /** The last request handed on. */
   public j last;

   public void a(Activity activity, final j request, a_2 authInfo, final String token, final c_2 listener) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            g.this.last = request;
            Bundle values = new Bundle();
            values.putString("access_token", token.isEmpty() ? "token-" + ++issued : token);
            listener.a(values);
         }
      });
   }
}

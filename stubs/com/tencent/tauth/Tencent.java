package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's entry (sign-in and share), which can't be had here. The session is
 * valid once reAuth's sign-in has answered. Sign-in and shares answer later on the main thread,
 * as QQ does after its own screens, with a JSONObject whose ret is 0.
 */
public class Tencent {
   private boolean sessionValid;

   public static Tencent createInstance(String appId, Context context) {
      return new Tencent();
   }

   public boolean isSessionValid() {
      return this.sessionValid;
   }

   public void reAuth(Activity activity, String scope, IUiListener listener) {
      this.answer(listener, true);
   }

   /** The stand-in's sign-in answers without a result screen, so there is nothing to take here. */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }

   /**
    * Activity and params are ignored here, and ret 0 always comes back later; the QQ SDK opens QQ
    * with these params instead and reports what happened there.
    */
   public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
      this.answer(listener, false);
   }

   public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
      this.answer(listener, false);
   }

   private void answer(final IUiListener listener, final boolean signIn) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (signIn) {
               Tencent.this.sessionValid = true;
            }
            try {
               listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
               throw new IllegalStateException(e);
            }
         }
      });
   }
}

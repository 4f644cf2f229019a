/*
 * One shared instance shows toasts with whatever App.getInstance(null) returns as context: short
 * ones for ordinary text and long ones for failures.
 */
package com.elvavan.cnmeach.util;

import android.widget.Toast;

import com.elvavan.cnmeach.App;

public class ToastHelper {
   private static final ToastHelper instance = new ToastHelper();

   public static ToastHelper getInstance() {
      return instance;
   }

   public void showToast(String text) {
      Toast.makeText(App.getInstance(null), text, Toast.LENGTH_SHORT).show();
   }

   public void showFailToast(String text) {
      Toast.makeText(App.getInstance(null), text, Toast.LENGTH_LONG).show();
   }
}

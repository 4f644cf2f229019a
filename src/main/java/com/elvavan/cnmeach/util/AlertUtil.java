/*
 * Shows a plain message in a dialog whose single OK button only closes it.
 */
package com.elvavan.cnmeach.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertUtil {
   public static void showMessage(Context context, String message) {
      new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
   }
}

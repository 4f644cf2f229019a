/*
 * Wraps an AlertDialog.Builder. create sets the title and cancelability, setCancelText and
 * setOnItemSelectedListener may follow, and show attaches the items and displays the dialog.
 * dismiss does nothing before show has run, because the dialog field is only set there.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvavan.cnmeach.newpack.listener.OnItemSelectedListener;

/**
 * A titled list of items; a tap hands the item's index to the listener and closes the dialog.
 */
public class ListDialog {
   private final AlertDialog.Builder builder;
   private final String[] items;
   /**
    * May be set or changed even after show, since the click handler reads this field at tap time,
    * not when show ran.
    */
   private OnItemSelectedListener listener;
   private AlertDialog dialog;

   private ListDialog(Context context, boolean cancelable, String title, String[] items) {
      this.items = items;
      this.builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
   }

   public static ListDialog create(Context context, boolean cancelable, String title, String[] items) {
      return new ListDialog(context, cancelable, title, items);
   }

   public void setCancelText(String text) {
      this.builder.setNegativeButton(text, null);
   }

   public void setOnItemSelectedListener(OnItemSelectedListener listener) {
      this.listener = listener;
   }

   public void show() {
      this.builder.setItems(this.items, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            // With no listener a tap still closes the dialog, but nothing is told.
            if(ListDialog.this.listener != null) {
               ListDialog.this.listener.onItemSelected(which);
            }
         }
      });
      // Each call shows a new dialog from the same builder, and only the latest is kept for
      // dismiss.
      this.dialog = this.builder.show();
   }

   public void dismiss() {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}

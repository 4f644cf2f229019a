/*
 * A base screen that starts only explicit intents, records the root view of content set from a
 * layout, forwards activity results to one replaceable listener, and offers an OK-only alert and a
 * way to open the plaza.
 */
package com.elvavan.cnmeach.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.c.OnActivityResultListener;
import com.elvavan.cnmeach.c.OnShareResultListener;

public class BaseActivity extends FragmentActivity {
   /** The root of the content, set when the content is set from a layout. */
   public View rootView;
   public com.sina.weibo.sdk.api.share.g weiboShareApi = new com.sina.weibo.sdk.api.share.g();
   private OnShareResultListener onShareResultListener;
   private OnActivityResultListener onActivityResultListener;

   /**
    * An intent that names no screen starts nothing.
    */
   public void startMyActivity(Intent intent) {
      // An intent with only an action or data, such as one built from an action string, has no
      // component and is dropped silently.
      if(intent != null && intent.getComponent() != null) {
         this.startActivity(intent);
      }
   }

   @Override
   public void setContentView(int layoutId) {
      super.setContentView(layoutId);
      // The first child of the content frame is the root of the inflated layout;
      // setContentView(View) is not overridden, so it leaves rootView unchanged.
      this.rootView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
   }

   public void setOnShareResultListener(OnShareResultListener listener) {
      this.onShareResultListener = listener;
   }

   public void setOnActivityResultListener(OnActivityResultListener listener) {
      this.onActivityResultListener = listener;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The base class sees the result first, and only the listener set last receives it.
      super.onActivityResult(requestCode, resultCode, data);
      if(this.onActivityResultListener != null) {
         this.onActivityResultListener.onActivityResult(requestCode, resultCode, data);
      }
   }

   public void showAlertDialog(String title, String message) {
      // A null button listener makes OK just close the dialog.
      new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
   }

   public void openPlaza() {
      this.startActivity(new Intent(this, PlazaActivity.class));
   }
}

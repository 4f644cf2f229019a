/*
 * Shared base for the home fragments, with null-tolerant helpers to find, show, hide and restyle
 * views and to navigate through the hosting activities. Subclasses must assign rootView,
 * titleActivity and mainActivity, usually in onCreateView, before findView or startIntent are
 * used, since those two dereference them directly. onMessage and onRefresh are empty hooks to
 * override. onDestroy always ends by calling the subclass's releaseResources.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.RefreshListener;

import net.util.Event;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, RefreshListener {
   protected View rootView;
   /**
    * Created with the fragment, so it posts to the looper of the thread that constructed it.
    */
   protected Handler handler = new Handler();
   public TitleBarActivity titleActivity;
   public MainActivity mainActivity;

   public View findView(int id) {
      return this.rootView.findViewById(id);
   }

   public void startIntent(Intent intent) {
      this.titleActivity.startMyActivity(intent);
   }


   protected void showView(View view) {
      if(view != null) {
         view.setVisibility(View.VISIBLE);
      }

   }

   protected void hideView(View view) {
      if(view != null) {
         view.setVisibility(View.GONE);
      }

   }

   protected void hideViewById(int id) {
      if(this.findView(id) != null) {
         this.findView(id).setVisibility(View.GONE);
      }

   }

   protected void showViewById(int id) {
      if(this.findView(id) != null) {
         this.findView(id).setVisibility(View.VISIBLE);
      }

   }

   public void setViewBackground(View view, int resId) {
      if(view != null) {
         view.setBackgroundResource(resId);
      }

   }

   public void showMain() {
      if(this.mainActivity != null) {
         this.mainActivity.showContent();
      }

   }

   /**
    * Switches MainActivity to its menu; like showMain, it does nothing when mainActivity is null.
    */
   public void hideMain() {
      if(this.mainActivity != null) {
         this.mainActivity.showMenu();
      }

   }

   public void onMessage(Event event) {
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.releaseResources();
   }

   @Override
   public void onRefresh() {
   }

   public abstract void releaseResources();
}

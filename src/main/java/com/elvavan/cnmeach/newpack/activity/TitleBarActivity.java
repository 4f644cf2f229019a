/*
 * Wraps each layout set by id inside a title-bar frame and manages one popup that drops below a
 * bound title view. The popup needs initPopupWindow, then bindTitleViews, before showPopup;
 * showing posts the listener's blur after the set delay, and dismissing cancels a blur not yet
 * run. The listener is also told on every resume.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.PopupListener;
import com.elvavan.duimianmimi.R;

/**
 * A screen with the app's own title bar, a loading indicator and one popup shown under the title.
 */
public class TitleBarActivity extends BaseActivity {
   private PopupWindow popupWindow;
   private View titleLayout;
   private long popupShowDelay;
   private PopupListener popupListener;
   private final Handler popupHandler = new Handler();
   /**
    * Runs on the handler of the thread that created the activity, after the popup show delay.
    */
   private final Runnable blurTask = new Runnable() {
      @Override
      public void run() {
         if(TitleBarActivity.this.popupListener != null) {
            TitleBarActivity.this.popupListener.applyBlurBackground();
         }
      }
   };

   @Override
   public void setContentView(int layoutId) {
      // BaseActivity then records the frame's root as rootView, not the root of the inner layout.
      super.setContentView(R.layout.title_bar_activity);
      // The title text is copied from getTitle() at this moment, so setTitle must come first to
      // appear.
      this.getLayoutInflater().inflate(layoutId, (ViewGroup)this.findViewById(R.id.title_content));
      ((TextView)this.findViewById(R.id.title_bar)).setText(this.getTitle());
   }

   @Override
   protected void onResume() {
      super.onResume();
      if(this.popupListener != null) {
         this.popupListener.onResumeFilter();
      }
   }

   public void hideTitleBar() {
      // Hides only the title text view; the loading indicator is a separate view.
      this.findViewById(R.id.title_bar).setVisibility(View.GONE);
   }

   /**
    * The popup shows under the title layout; the indicator takes no part in it.
    */
   public void bindTitleViews(View titleLayout, View indicatorView) {
      this.titleLayout = titleLayout;
   }

   public void showLoading() {
      // Needs setContentView(int) first, since the indicator lives in the frame layout.
      this.findViewById(R.id.title_loading).setVisibility(View.VISIBLE);
   }

   public void hideLoading() {
      this.findViewById(R.id.title_loading).setVisibility(View.GONE);
   }

   public void initPopupWindow(View view, boolean matchWidth, boolean matchHeight) {
      // The window is not focusable; a new call replaces the stored window without dismissing the
      // old one.
      this.popupWindow = new PopupWindow(view, matchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
            matchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, false);
   }

   public void setPopupShowDelay(long delay) {
      this.popupShowDelay = delay;
   }

   public void setPopupOutsideTouchable(boolean touchable) {
      this.popupWindow.setOutsideTouchable(touchable);
   }

   public void setPopupListener(PopupListener listener) {
      this.popupListener = listener;
   }

   /**
    * The listener's blur is applied once the show delay has passed.
    */
   public void showPopup() {
      this.popupWindow.showAsDropDown(this.titleLayout);
      this.popupHandler.postDelayed(this.blurTask, this.popupShowDelay);
   }

   public void dismissPopup() {
      // The pending blur is removed first, so a popup dismissed within the delay never blurs.
      this.popupHandler.removeCallbacks(this.blurTask);
      this.popupWindow.dismiss();
   }

   public boolean isPopupShowing() {
      // Before initPopupWindow this reports false instead of throwing.
      return this.popupWindow != null && this.popupWindow.isShowing();
   }
}

/*
 * Watches touches before the list sees them. A press records its height and whether the list is at
 * its top, and the release checks the distance and the top position again before starting a
 * refresh. The refresh state is a flag plus the visibility of the state line, and the caller must
 * call onRefreshComplete when its loading ends. Every touch still goes on to the list, so it
 * scrolls normally during a pull.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.duimianmimi.R;

/**
 * A state line over a ListView. A pull-down (down, a move of over 50 dp downwards while the list
 * is at its top, up) shows the refreshing state and calls the listener. It adds no row to the list.
 */
public class PullToRefreshListView extends LinearLayout {
   /**
    * The only type this class sets; refreshType stays 0 until the first pull.
    */
   public static final int REFRESH_PULL_DOWN = 1;
   protected TextView stateText;
   protected ListView listView;
   private OnRefreshListener refreshListener;
   private int refreshType = 0;
   private boolean refreshing = false;
   private boolean noMoreData = false;
   /**
    * Set on press when the list is at its top, and cleared on release or cancel.
    */
   private boolean pulling = false;
   private float downY;
   /**
    * 50 dp in pixels, fixed at construction: 100 px at density 2.0.
    */
   private final float pullThreshold;

   public PullToRefreshListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOrientation(VERTICAL);
      this.pullThreshold = 50.0F * this.getResources().getDisplayMetrics().density;
      this.stateText = new TextView(context);
      this.stateText.setId(R.id.widgets_refresh_state);
      this.stateText.setGravity(Gravity.CENTER);
      // Padding here is in raw pixels, not dp.
      this.stateText.setPadding(0, 12, 0, 12);
      this.stateText.setText(R.string.widgets_refreshing);
      this.stateText.setVisibility(GONE);
      this.addView(this.stateText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      this.listView = new ListView(context);
      // Zero height with weight 1 lets the list fill whatever space the state line leaves.
      this.addView(this.listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
   }

   public ListView getListView() {
      return this.listView;
   }

   public void setOnRefreshListener(OnRefreshListener listener) {
      this.refreshListener = listener;
   }

   public int getRefreshType() {
      return this.refreshType;
   }

   public boolean isRefreshing() {
      return this.refreshing;
   }

   public void setNoMoreData(boolean noMoreData) {
      this.noMoreData = noMoreData;
   }

   /** Shows the refreshing state only; the caller does the loading itself. */
   public void startRefreshing() {
      this.refreshing = true;
      this.stateText.setVisibility(VISIBLE);
   }

   public void onRefreshComplete() {
      this.refreshing = false;
      this.stateText.setVisibility(GONE);
   }

   protected void pullRefresh() {
      this.refreshType = REFRESH_PULL_DOWN;
      // A pull clears the no-more-data flag before the state line appears and the listener runs.
      this.noMoreData = false;
      this.startRefreshing();
      if(this.refreshListener != null) {
         this.refreshListener.onRefresh();
      }
   }

   private boolean isListAtTop() {
      // An empty list counts as at the top; otherwise the first row must be position 0 with its
      // top not above the list's top padding.
      return this.listView.getChildCount() == 0
            || this.listView.getFirstVisiblePosition() == 0 && this.listView.getChildAt(0).getTop() >= this.listView.getPaddingTop();
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         this.downY = event.getY();
         this.pulling = this.isListAtTop();
         break;
      case MotionEvent.ACTION_UP:
         // The top is tested again on release, so a gesture that scrolled the list does not
         // refresh; with a 100 px threshold, a press at y=200 and a release at y=320 triggers a
         // refresh.
         if(this.pulling && event.getY() - this.downY > this.pullThreshold && this.isListAtTop()) {
            this.pullRefresh();
         }
         // falls through
      case MotionEvent.ACTION_CANCEL:
         this.pulling = false;
      }

      // Always passed on, so the list gets every event, including the release that started a
      // refresh.
      return super.dispatchTouchEvent(event);
   }
}

/*
 * Keeps a paging window from startIndex to endIndex that a pull-down resets and a load-more
 * advances by PAGE_SIZE, then tells the listener, which reads the window or getPage to fetch rows.
 * The listener must call onLoadComplete when done, since that alone clears the loading flag that
 * blocks another load-more. It is the inner list's scroll listener, so an outer scroll listener is
 * kept and called after its own handling.
 */
package com.elvavan.cnmeach.branch.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.duimianmimi.R;

/**
 * The pull-down list with a "load more" footer row. A pull-down asks for the first page again; a
 * tap on the footer, or a scroll that stops on the last row, asks for the next PAGE_SIZE rows.
 */
public class PullRefreshAndLoadMoreNewView extends PullToRefreshListView implements AbsListView.OnScrollListener, View.OnClickListener {
   public static final int PAGE_SIZE = 10;
   /**
    * With endIndex it bounds the rows asked for: 0 and 10 at first, then 10 and 20 after one
    * load-more.
    */
   public int startIndex = 0;
   public int endIndex = PAGE_SIZE;
   private OnRefreshLoadMoreListener listener;
   private AbsListView.OnScrollListener scrollListener;
   private TextView loadMoreText;
   private boolean loadMoreEnabled = true;
   private boolean loading = false;
   private boolean atLastRow = false;

   public PullRefreshAndLoadMoreNewView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView();
   }

   /** Adds the footer once; may be called again after inflation. */
   public void initView() {
      // The null check keeps a second call from adding a second footer.
      if(this.loadMoreText == null) {
         LinearLayout footer = new LinearLayout(this.getContext());
         this.loadMoreText = new TextView(this.getContext());
         this.loadMoreText.setId(R.id.widgets_load_more_text);
         this.loadMoreText.setGravity(Gravity.CENTER);
         // Padding is in raw pixels.
         this.loadMoreText.setPadding(0, 16, 0, 16);
         this.loadMoreText.setText(R.string.widgets_load_more);
         this.loadMoreText.setOnClickListener(this);
         this.loadMoreText.setVisibility(this.loadMoreEnabled ? VISIBLE : GONE);
         footer.addView(this.loadMoreText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
         this.listView.addFooterView(footer);
         this.listView.setOnScrollListener(this);
      }
   }

   public void setLoadMoreEnabled(boolean enabled) {
      this.loadMoreEnabled = enabled;
      this.loadMoreText.setVisibility(enabled ? VISIBLE : GONE);
   }

   public void setRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
      this.listener = listener;
   }

   public void setAdapter(ListAdapter adapter) {
      this.listView.setAdapter(adapter);
   }

   /**
    * This does not replace the view as the list's scroll listener; the given one is called from
    * onScroll and onScrollStateChanged.
    */
   public void setOnScrollListener(AbsListView.OnScrollListener listener) {
      this.scrollListener = listener;
   }

   public void onLoadComplete() {
      // Also calls the base class's refresh completion.
      this.loading = false;
      this.onRefreshComplete();
   }

   public int getPage() {
      // For example, a startIndex of 20 gives page 2.
      return this.startIndex / PAGE_SIZE;
   }

   @Override
   protected void pullRefresh() {
      // The window returns to the first page before the listener is told.
      this.startIndex = 0;
      this.endIndex = PAGE_SIZE;
      this.startRefreshing();
      if(this.listener != null) {
         this.listener.onPullRefresh(this);
      }
   }

   private void loadMore() {
      // Ignored while disabled or while a load is running, so a tap and a scroll stop together
      // load only once.
      if(this.loadMoreEnabled && !this.loading) {
         this.loading = true;
         // The window moves forward one page: 0 to 10 becomes 10 to 20.
         this.startIndex = this.endIndex;
         this.endIndex += PAGE_SIZE;
         if(this.listener != null) {
            this.listener.onLoadMore(this);
         }
      }
   }

   @Override
   public void onClick(View view) {
      this.loadMore();
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // The total includes the footer row; first 15 with 5 visible of 20 counts as the last row,
      // and an empty list never does.
      this.atLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
      if(this.scrollListener != null) {
         this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Loading waits until the scroll stops, so a fling past the end asks only once.
      if(scrollState == SCROLL_STATE_IDLE && this.atLastRow) {
         this.loadMore();
      }

      if(this.scrollListener != null) {
         this.scrollListener.onScrollStateChanged(view, scrollState);
      }
   }
}

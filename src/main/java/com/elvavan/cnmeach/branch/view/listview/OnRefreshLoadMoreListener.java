/*
 * Called by the list after it has already moved its page window.
 */
package com.elvavan.cnmeach.branch.view.listview;

public interface OnRefreshLoadMoreListener {
   void onPullRefresh(PullRefreshAndLoadMoreNewView view);

   void onLoadMore(PullRefreshAndLoadMoreNewView view);
}

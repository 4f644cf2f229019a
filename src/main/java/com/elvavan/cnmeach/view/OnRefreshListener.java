/*
 * Callback that PullToRefreshListView runs when a pull-down asks for a reload.
 */
package com.elvavan.cnmeach.view;

public interface OnRefreshListener {
   void onRefresh();
}

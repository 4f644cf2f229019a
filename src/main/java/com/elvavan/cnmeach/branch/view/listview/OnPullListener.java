package com.elvavan.cnmeach.branch.view.listview;

/** The same listener as OnRefreshLoadMoreListener, under the name HomeFragment uses. */
public interface OnPullListener extends OnRefreshLoadMoreListener {
}

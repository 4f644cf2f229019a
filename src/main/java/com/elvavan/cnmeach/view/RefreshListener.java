package com.elvavan.cnmeach.view;

/** The same listener as OnRefreshListener, under the name BaseFragment uses. */
public interface RefreshListener extends OnRefreshListener {
}

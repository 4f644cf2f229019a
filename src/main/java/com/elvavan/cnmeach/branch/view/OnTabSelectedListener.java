/*
 * Receives the index, 0 or 1, of the RadioTitleBar tab just tapped.
 */
package com.elvavan.cnmeach.branch.view;

public interface OnTabSelectedListener {
   void onTabSelected(int index);
}

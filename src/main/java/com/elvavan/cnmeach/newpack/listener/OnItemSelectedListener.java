/*
 * Callback that receives the zero-based position of the item the user tapped.
 */
package com.elvavan.cnmeach.newpack.listener;

public interface OnItemSelectedListener {
   void onItemSelected(int which);
}

/*
 * Callbacks from TitleBarActivity: the popup's delayed blur, and each resume.
 */
package com.elvavan.cnmeach.activity;

public interface PopupListener {
   void applyBlurBackground();

   void onResumeFilter();
}

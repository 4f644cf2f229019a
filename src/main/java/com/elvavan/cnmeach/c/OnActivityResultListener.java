/*
 * BaseActivity passes each result here unchanged, after its own handling.
 */
package com.elvavan.cnmeach.c;

import android.content.Intent;

/**
 * Takes the activity results of a BaseActivity.
 */
public interface OnActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}

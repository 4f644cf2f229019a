/*
 * A callback taking a request code, a result code and an intent.
 */
package com.elvavan.cnmeach.c;

import android.content.Intent;

/**
 * Takes the share results of a BaseActivity.
 */
public interface OnShareResultListener {
	void onShareResult(int requestCode, int resultCode, Intent data);
}

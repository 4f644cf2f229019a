/*
 * Sends the prepared bundle with tencent.shareToQQ on its own thread; results go to the helper's
 * qqListener.
 */
package com.elvavan.cnmeach.util;

import android.os.Bundle;

class ShareQQTask implements Runnable {
	final ShareHelper	owner;
	final Bundle	bundle;

	ShareQQTask(ShareHelper shareHelper, Bundle bundle) {
		owner = shareHelper;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		owner.tencent.shareToQQ(owner.activity, bundle, owner.qqListener);
	}
}

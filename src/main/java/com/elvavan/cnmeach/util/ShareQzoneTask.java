/*
 * Sends the prepared bundle with tencent.shareToQzone on its own thread, reporting results to the
 * helper's qqListener.
 */
package com.elvavan.cnmeach.util;

import android.os.Bundle;

class ShareQzoneTask implements Runnable {
	final ShareHelper	owner;
	final Bundle	bundle;

	ShareQzoneTask(ShareHelper shareHelper, Bundle bundle) {
		owner = shareHelper;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		owner.tencent.shareToQzone(owner.activity, bundle, owner.qqListener);
	}
}

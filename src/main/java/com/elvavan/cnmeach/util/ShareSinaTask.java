/*
 * Sends the helper's share content through weixinHelper.shareToSession on the thread that runs it.
 */
package com.elvavan.cnmeach.util;

class ShareSinaTask implements Runnable {
	final ShareHelper	owner;

	ShareSinaTask(ShareHelper shareHelper) {
		owner = shareHelper;
	}

	@Override
	public void run() {
		owner.weixinHelper.shareToSession(owner.title, owner.summary, owner.imageUrl, owner.targetUrl, 150, 150);
	}
}

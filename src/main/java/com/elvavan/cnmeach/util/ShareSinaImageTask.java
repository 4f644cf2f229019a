/*
 * Sends the helper's title, summary, image and link with weixinHelper.shareToTimeline on its own
 * thread; weixinHelper must be set first.
 */
package com.elvavan.cnmeach.util;

class ShareSinaImageTask implements Runnable {
        final ShareHelper	owner;

        ShareSinaImageTask(ShareHelper shareHelper) {
                owner = shareHelper;
        }

        @Override
        public void run() {
                owner.weixinHelper.shareToTimeline(owner.title, owner.summary, owner.imageUrl, owner.targetUrl, 150, 150);
        }
}

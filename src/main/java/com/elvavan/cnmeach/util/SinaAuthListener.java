/*
 * Serves as WeixinShareHelper's static listener during Weixin shares: share state 3 posts message
 * 103, which ShareHandler shows as the success toast; errors and cancels are ignored.
 */
package com.elvavan.cnmeach.util;

import android.os.Message;

import com.elvavan.cnmeach.h.ShareListener;

class SinaAuthListener implements ShareListener {
	final ShareHelper	owner;

	SinaAuthListener(ShareHelper shareHelper) {
		owner = shareHelper;
	}

	@Override
	public void onShareState(int type) {
		if(type == 3){
			Message msg = new Message();
			msg.what = 103;
			owner.handler.sendMessage(msg);
		}
	}

	@Override
	public void onShareError(int type) {
	}

	@Override
	public void onShareCancel() {
	}
}

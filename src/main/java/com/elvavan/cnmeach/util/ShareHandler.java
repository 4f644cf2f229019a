/*
 * Turns ShareHelper's numbered messages into user feedback: 100 and 101 show failure alerts, the
 * first adding a network-error reason, while 102 and 103 show toasts; other codes are ignored.
 */
package com.elvavan.cnmeach.util;

import android.os.Handler;
import android.os.Message;

import com.elvavan.duimianmimi.R;

class ShareHandler extends Handler {
	final ShareHelper	owner;

	/**
	 * The implicit Handler constructor binds to the creating thread's looper, so messages sent
	 * from share callbacks are handled on that thread.
	 */
	ShareHandler(ShareHelper shareHelper) {
		owner = shareHelper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			String info = owner.activity.getString(R.string.string_share_fail) + ": " + owner.activity.getString(R.string.TxtNetworkError);
			owner.activity.showAlertDialog(info, "");
			break;
		}
		case 101: {
			String info = owner.activity.getString(R.string.string_share_fail);
			owner.activity.showAlertDialog(info, "");
			break;
		}
		case 102: {
			String info = owner.activity.getString(R.string.string_weibo_sharing);
			ToastHelper.getInstance().showToast(info);
			break;
		}
		case 103: {
			String info = owner.activity.getString(R.string.string_get_share_success);
			ToastHelper.getInstance().showToast(info);
			break;
		}
		}

	}
}

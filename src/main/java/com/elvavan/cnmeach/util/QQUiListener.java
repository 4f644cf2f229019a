package com.elvavan.cnmeach.util;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles results of Tencent login and shares. isQzoneShare selects the share to run after a login.
 */
class QQUiListener implements IUiListener {

	final ShareHelper	owner;

	QQUiListener(ShareHelper shareHelper) {
		owner = shareHelper;
	}

	@Override
	public void onError(UiError error) {
		// An error of the login or the share ends it with the failure alert.
		owner.authPending = false;
		Message msg = new Message();
		msg.what = 101;
		owner.handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		try {
			// Only ret 0 acts. After a pending login the share is run now. Otherwise a share
			// finished and success is reported.
			if (jsonObject.getInt("ret") == 0) {
				if (owner.authPending) {
					owner.authPending = false;
					if (owner.isQzoneShare) {
						owner.shareToQzone();
					} else {
						owner.shareToQQ();
					}
				} else {
					Message msg = new Message();
					msg.what = 103;
					owner.handler.sendMessage(msg);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onCancel() {
	}
}

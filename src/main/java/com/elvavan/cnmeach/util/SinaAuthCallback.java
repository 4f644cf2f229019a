/*
 * Receives the result of a Weibo share request: the Bundle overload turns the values into a token
 * and writes it with WeiboTokenStore, for shareToWeibo to read next time.
 */
package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.os.Bundle;

import sina.WeiboTokenStore;

class SinaAuthCallback implements com.sina.weibo.sdk.a.c_2 {
	final ShareHelper	owner;

	final Activity activity;
	SinaAuthCallback(ShareHelper shareHelper,  Activity activity) {
		owner = shareHelper;
		this.activity = activity;
	}

	@Override
	public void a(com.sina.weibo.sdk.c.c_2 e) {
	}

	@Override
	public void a(Bundle values) {
		com.sina.weibo.sdk.a.b_2 newToken = com.sina.weibo.sdk.a.b_2.a(values);
		WeiboTokenStore.write(activity, newToken);
	}

	@Override
	public void a() {
	}
}

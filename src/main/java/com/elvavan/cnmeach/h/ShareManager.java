/*
 * Keeps one manager per application context, which creates the QQ Tencent entry once, and one
 * WeChat helper for the whole process.
 */
package com.elvavan.cnmeach.h;

import android.content.Context;

import com.tencent.tauth.Tencent;

import weixin.WeixinShareHelper;

/**
 * The share channels' entries: one WeChat helper, and QQ's Tencent once per application.
 */
public class ShareManager {
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static ShareManager instance;
	private static WeixinShareHelper weixinHelper;
	private final Context context;
	private final Tencent tencent;

	private ShareManager(Context context) {
		this.context = context;
		this.tencent = Tencent.createInstance(QQ_APP_ID, context);
	}

	public static synchronized ShareManager getInstance(Context context) {
		// Keyed on the application context, so activities passing themselves share one manager; a
		// null context throws here.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new ShareManager(app);
		}
		return instance;
	}

	public static synchronized WeixinShareHelper getWeixinHelper() {
		if (weixinHelper == null) {
			// Created lazily and never replaced, independent of any context.
			weixinHelper = new WeixinShareHelper();
		}
		return weixinHelper;
	}

	public Tencent getTencent() {
		return tencent;
	}
}

/*
 * Lets the user share a title, summary, image and link through a bottom popup of channel buttons.
 * showSharePopup stores the content in fields; each button's method reads them, often writing
 * defaults into those same fields first. Weixin, QQ and Qzone sends run on new threads through
 * small Runnable classes that read this object's fields, and results come back through listeners
 * that post numbered messages to handler. The init methods clear the activity's listeners and the
 * static Weixin listener before setting their own, so only one channel's callbacks are registered
 * at a time.
 */
package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.c.OnActivityResultListener;
import com.elvavan.cnmeach.c.OnShareResultListener;
import com.elvavan.cnmeach.h.ShareImageUtils;
import com.elvavan.cnmeach.h.ShareListener;
import com.elvavan.cnmeach.h.ShareManager;
import com.elvavan.duimianmimi.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import net.pojo.BroadcastActions;

import sina.WeiboTokenStore;

import weixin.WeixinShareHelper;

import java.util.ArrayList;

public class ShareHelper implements OnClickListener, OnActivityResultListener, OnShareResultListener {
	private View sinaButton;
	private View weixinButton;
	private View friendCircleButton;
	private View qqZoneButton;
	private View plazaButton;
	private View cancelButton;
	private View qqFriendButton;
	private PopupWindow sharePopup;
	
	BaseActivity activity;	
	WeixinShareHelper weixinHelper;
	Tencent tencent;
	private com.sina.weibo.sdk.api.share.g weiboShareApi;
	
	String title;
	String summary;
	String imageUrl;
	String targetUrl;
	private int shareType;
	/**
	 * Set once a Tencent re-login has started; on success, QQUiListener clears it and runs the
	 * share chosen by isQzoneShare instead of reporting success.
	 */
	boolean authPending;
	boolean isQzoneShare = false;
	
	/**
	 * Created with the helper, so its messages are handled on the constructing thread.
	 */
	Handler handler = new ShareHandler(this);
	/**
	 * Shared by every Weixin share: initWeixinHelper puts it into WeixinShareHelper's static
	 * listener.
	 */
	private ShareListener authListener = new SinaAuthListener(this);


	public ShareHelper(BaseActivity activity) {
		if (activity == null)
			throw new IllegalArgumentException("the ctx not allowed null");
		this.activity = activity;
		weiboShareApi = activity.weiboShareApi;
		
	}


	/**
	 * Only the first call per helper takes the Weixin helper. Every call clears other channels'
	 * listeners before registering authListener globally.
	 */
	private void initWeixinHelper() {
		if (weixinHelper == null) {
			this.weixinHelper = ShareManager.getWeixinHelper();
		}
		clearListeners();
		WeixinShareHelper.listener = authListener;
	}
	
	
	private void initTencent() {
	if (tencent == null) {
		// Fetched once per helper from ShareManager.
		this.tencent = ShareManager.getInstance(activity).getTencent();
	}
	clearListeners();
	// Registered after clearListeners, so tencent.onActivityResult receives the login result;
	// tencent is always set before this line.
	activity.setOnActivityResultListener(this);
	}


	private void clearListeners() {
		activity.setOnShareResultListener(null);
	activity.setOnActivityResultListener(null);
	// The listener is static, so clearing it affects every helper.
	WeixinShareHelper.listener = null;
	}

	
	public void showSharePopup(String title, String summary, String imageUrl, String targetUrl, int type) {
		// Nothing is shown without a root view or with an empty summary, and the stored content
		// then keeps its earlier values.
		if (activity != null && activity.rootView != null && !TextUtils.isEmpty(summary)) {
			this.title = title;
			this.summary = summary;
			this.imageUrl = imageUrl;
			this.targetUrl = targetUrl;
			this.shareType = type;
			View layout = App.layoutInflater.inflate(R.layout.share_layout, null);
			sharePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

			sharePopup.setContentView(layout);
			sharePopup.setFocusable(true);
			sharePopup.setTouchable(true);
			sharePopup.setAnimationStyle(R.style.AnimBottom);

			cancelButton = layout.findViewById(R.id.btn_cancle);

			sinaButton = layout.findViewById(R.id.btn_share_sina);
			weixinButton = layout.findViewById(R.id.btn_share_weixin);
			friendCircleButton = layout.findViewById(R.id.btn_share_pengyouquan);
			qqZoneButton = layout.findViewById(R.id.btn_share_qqzone);
			plazaButton = layout.findViewById(R.id.btn_share_plaza);
			qqFriendButton = layout.findViewById(R.id.btn_share_qq_friend);
			
			cancelButton.setOnClickListener(this);

			sinaButton.setOnClickListener(this);
			friendCircleButton.setOnClickListener(this);
			weixinButton.setOnClickListener(this);
			qqZoneButton.setOnClickListener(this);
			
			plazaButton.setOnClickListener(this);
			qqFriendButton.setOnClickListener(this);
			// Anchored at the bottom of the activity's root view with no offset.
			sharePopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_sina: {
			shareToSina();
		}
			break;
		case R.id.btn_share_weixin: {
			shareToWeixin();
		}
			break;
		case R.id.btn_share_pengyouquan: {
			shareToFriendCircle();
		}
			break;
		case R.id.btn_share_qqzone: {
			shareToQzone();
		}
			break;
		case R.id.btn_share_plaza: {
			shareToPlaza();
		}
			break;
		case R.id.btn_share_qq_friend: {
			shareToQQ();
		}
			break;
		default:
			break;
		}
		// Every click, the cancel button included, closes the popup after the chosen share has
		// been started.
		dismissPopup();
	}

	private TextObject createTextObject(String text) {
		TextObject textObject = new TextObject();
		textObject.g = text;
		return textObject;
	}
	
	private ImageObject createImageObject(String path) {
		ImageObject imageObject = new ImageObject();
		// BitmapFactory.decodeFile returns null when the path can't be read or decoded.
		imageObject.a(BitmapFactory.decodeFile(path));
		return imageObject;
	}
	
	private void shareToWeibo(final Activity activity, boolean hasText, boolean hasImage,final String shareText,final String imagePath) {
		com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
		if (hasText) {
			weiboMessage.a = createTextObject(shareText);
		}
		if (hasImage) {
			weiboMessage.b = createImageObject(imagePath);
		}
		
		com.sina.weibo.sdk.api.share.j request = new com.sina.weibo.sdk.api.share.j();
		request.a = String.valueOf(System.currentTimeMillis());
		request.c = weiboMessage;


		com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(activity, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		com.sina.weibo.sdk.a.b_2 accessToken = WeiboTokenStore.read(activity);
		// With no stored token an empty string is passed.
		String token = "";
		if (accessToken != null) {
			token = accessToken.c();
		}

		// SinaAuthCallback writes any new token to WeiboTokenStore, which the next call here reads
		// back.
		weiboShareApi.a(activity, request, authInfo, token, new SinaAuthCallback(this, activity));
	}
	
	private void shareToSina() {
		// Writing the default into imageUrl means later shares of the same content use it too.
		if(StringHelper.isEmpty(imageUrl)){
			imageUrl = ShareImageUtils.getDefaultImagePath();
		}
		shareToWeibo(activity, true, true, summary, imageUrl);
	}
	
	private void shareToWeixin() {
		initWeixinHelper();
		// ShareSinaTask calls weixinHelper.shareToSession on its own thread; initWeixinHelper must
		// run first so weixinHelper is set.
		new Thread(new ShareSinaTask(this)).start();
	}
	
	private void shareToFriendCircle() {
		initWeixinHelper();
		// ShareSinaImageTask sends to the timeline instead.
		new Thread(new ShareSinaImageTask(this)).start();
	}
	
	final void shareToQzone() {
		initTencent();
		// Tells QQUiListener which share to run after login.
		isQzoneShare = true;
		// Without a valid session a re-login runs instead of the share; on success, QQUiListener
		// calls this method again.
		if(!tencent.isSessionValid()){
			reAuth();
			authPending = true;
		}else{
			final Bundle bundle = new Bundle();
			if(TextUtils.isEmpty(imageUrl)){
				imageUrl = ShareImageUtils.getDefaultImagePath();
			}
			if(TextUtils.isEmpty(title)){
				// An empty title falls back to the summary.
				title = summary;
			}
			if(TextUtils.isEmpty(targetUrl)){
				targetUrl = "http://www.share.example";
			}
			final ArrayList<String> list = new ArrayList<String>();
			// Qzone takes the image as a one-entry list, unlike the QQ bundle below, which takes a
			// single string and the app name.
			list.add(imageUrl);
	        bundle.putInt("req_type", 1);
	        bundle.putString("title", title);
	        bundle.putString("summary",  summary);
	        bundle.putString("targetUrl", targetUrl);
	        bundle.putStringArrayList("imageUrl", list);
	        new Thread(new ShareQzoneTask(this, bundle)).start();
		}
	}

	final void shareToQQ() {
		initTencent();
		isQzoneShare = false;
		if(!tencent.isSessionValid()){
			reAuth();
			authPending = true;
		}else{
			final Bundle bundle = new Bundle();
			if(TextUtils.isEmpty(imageUrl)){
				imageUrl = ShareImageUtils.getDefaultImagePath();
			}
			if(TextUtils.isEmpty(title)){
				title = summary;
			}
			if(TextUtils.isEmpty(targetUrl)){
				targetUrl = "http://www.share.example";
			}
	        bundle.putInt("req_type", 1);
	        bundle.putString("title", title);
	        bundle.putString("summary", summary);
	        bundle.putString("targetUrl", targetUrl);
	        bundle.putString("imageUrl",imageUrl);
	        bundle.putString("appName", activity.getString(R.string.app_name));
	        new Thread(new ShareQQTask(this, bundle)).start();
		}
	}
	
	IUiListener qqListener = new QQUiListener(this);

	
	private void reAuth() {
		// qqListener handles the login result and any later share result.
		tencent.reAuth(activity, "all", qqListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This helper registers itself for activity results only in initTencent, after tencent is
		// set.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	private void shareToPlaza() {

		// Offline, only a failure toast is shown.
		if (!App.isConnected()) {
			ToastHelper.getInstance().showFailToast(activity.getString(R.string.string_share_fail));
		} else {
			App.isSharingToPlaza = true;
			activity.openPlaza();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_PLAZA_SHARE);
			intent.putExtra("color", "white");
			// Example: a summary "hi" is sent as <font  color='white'>hi</font>.
			intent.putExtra("body", "<font  color='white'>" + summary + "</font>");
			activity.sendBroadcast(intent);
		}
	}
	
	private void dismissPopup() {
		// Does nothing before showSharePopup has created a popup.
		if (sharePopup != null)
			sharePopup.dismiss();
	}


	@Override
	public void onShareResult(int requestCode, int resultCode, Intent data) {
	}
}

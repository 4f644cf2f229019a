/*
 * Shares a titled link to WeChat, either to a chat or to the timeline, through one private share
 * method. The thumbnail is the decoded file at imageUrl, or the default share image when that file
 * can't be decoded, scaled to the requested size. WeChat's answer comes back through a callback to
 * the static listener.
 */
package weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvavan.cnmeach.h.ShareImageUtils;
import com.elvavan.cnmeach.h.ShareListener;

import wechat.WeChat;

/**
 * Shares a link to WeChat, to a chat or to the moments, with a thumbnail of the image (the
 * default image when it can't be read), and reports WeChat's answer to the listener.
 */
public class WeixinShareHelper {
	/**
	 * Static, so every helper instance reports to the same listener; while it is null, answers are
	 * dropped.
	 */
	public static ShareListener listener;

	public void shareToSession(String title, String summary, String imageUrl, String targetUrl, int thumbWidth, int thumbHeight) {
		share(WeChat.SESSION, title, summary, imageUrl, targetUrl, thumbWidth, thumbHeight);
	}

	public void shareToTimeline(String title, String summary, String imageUrl, String targetUrl, int thumbWidth, int thumbHeight) {
		share(WeChat.TIMELINE, title, summary, imageUrl, targetUrl, thumbWidth, thumbHeight);
	}

	private void share(int scene, String title, String summary, String imageUrl, String targetUrl, int thumbWidth, int thumbHeight) {
		// A null URL skips decoding, and decodeFile returns null for a missing or unreadable file;
		// either case falls through to the default image.
		Bitmap image = imageUrl == null ? null : BitmapFactory.decodeFile(imageUrl);
		if (image == null) {
			image = BitmapFactory.decodeFile(ShareImageUtils.getDefaultImagePath());
		}
		WeChat.Message message = new WeChat.Message();
		message.scene = scene;
		message.title = title;
		message.description = summary;
		message.url = targetUrl;
		// Scaled to exactly thumbWidth by thumbHeight with filtering, so the aspect ratio is not
		// kept.
		message.thumb = Bitmap.createScaledBitmap(image, thumbWidth, thumbHeight, true);
		WeChat.send(message, new WeChat.Callback() {
			@Override
			public void onResp(int code) {
				if (listener == null) {
					return;
				}
				// Code 0 counts as success and is reported as share state 3; any other code is
				// passed unchanged to onShareError.
				if (code == 0) {
					listener.onShareState(3);
				} else {
					listener.onShareError(code);
				}
			}
		});
	}
}

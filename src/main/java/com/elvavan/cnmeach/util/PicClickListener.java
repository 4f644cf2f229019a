/*
 * Opens ViewLargerPic for the message stored as the clicked image's tag. A local picture path is
 * sent together with the file id; without a path, a non-empty file id alone is sent; with neither,
 * the click does nothing.
 */
package com.elvavan.cnmeach.util;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.activity.ViewLargerPic;

import net.pojo.SecretaryMessage;

class PicClickListener implements View.OnClickListener {
	final ChatListView	chatView;

	PicClickListener(ChatListView chatView) {
		this.chatView = chatView;
	}

	@Override
	public void onClick(View v) {
		// ChatListView sets this tag on each image view, so the cast holds for those views.
		SecretaryMessage message = (SecretaryMessage) v.getTag();
		if (!StringHelper.isEmpty(message.getPicPath())) {
			Intent intent = new Intent(chatView.activity, ViewLargerPic.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pic_path", message.getPicPath());
			intent.putExtra("fileid", message.getFileId());
			intent.putExtra("isIcon", false);
			chatView.activity.startMyActivity(intent);
		} else if (message.getFileId() != null && message.getFileId().length() > 0) {
			Intent intent = new Intent(chatView.activity, ViewLargerPic.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fileid", message.getFileId());
			intent.putExtra("isIcon", false);
			chatView.activity.startMyActivity(intent );
		}
	}
}

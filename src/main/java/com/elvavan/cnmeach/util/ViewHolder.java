/*
 * Groups the views of one chat row so that createMessageView finds each of them once and then
 * fills them; each row gets a new holder.
 */
package com.elvavan.cnmeach.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class ViewHolder {
	final ChatListView	owner;

	ViewHolder(ChatListView chatListView) {
		owner = chatListView;
	}

	public NetworkedCacheableImageView avatar;
	public View textLayout;
	public TextView chatText;
	public TextView timeText;
	public ImageView chatImage;
}

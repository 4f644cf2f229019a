/*
 * Renders a chat as a vertical LinearLayout inside a given ScrollView, with one inflated row per
 * SecretaryMessage. showMessages rebuilds every row, while appendMessage adds one unless its id
 * was already shown. Both go through createMessageView, which picks the left or right layout by
 * the sender's jid, decides on a time label and fills text or image content by message type.
 * Fields carry state between calls: lastTime holds the time-label rule from row to row, and
 * inflateItemView sets fromSelf before the rest of the row reads it. ScrollToBottomTask does the
 * scrolling after a short posted delay.
 */
package com.elvavan.cnmeach.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alstudio.view.image.RoundedDrawableBuilder;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.duimianmimi.R;

import net.pojo.SecretaryMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ChatListView {

	ScrollView	scrollView;

	LinearLayout container;
	private LayoutInflater inflater;
	BaseActivity activity = null;
	/**
	 * Holds the list last given to showMessages.
	 */
	private ArrayList messages = new ArrayList();

	/**
	 * Every message createMessageView built a row for; appendMessage checks new ids against it to
	 * skip duplicates.
	 */
	public ArrayList items = new ArrayList();
	/**
	 * Time of the last row that showed a time label; null means the next row shows one.
	 */
	private Date lastTime;
	/**
	 * Set by inflateItemView for the message being built and read later in the same
	 * createMessageView call for the avatar and image gravity.
	 */
	private boolean fromSelf = false;

	// a time label is shown only when messages are more than five minutes apart
	private long timeGapMillis = 1000 * 60 * 5;
	/**
	 * Maps a message id to the Bitmap decoded from its image body, so a rebuild reuses it instead
	 * of decoding again.
	 */
	private HashMap imageCache = new HashMap();

	private Runnable scrollToBottomTask = new ScrollToBottomTask(this);

	public ChatListView(BaseActivity ctx, ScrollView scrollView) {
		activity = ctx;

		this.scrollView = scrollView;
		container = createContainer();
		// container is the ScrollView's only child; ScrollToBottomTask measures its height.
		this.scrollView.addView(container);

		inflater = LayoutInflater.from(ctx);
	}

	private LinearLayout createContainer() {
		LinearLayout res = new LinearLayout(activity);
		res.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		res.setFocusable(true);
		res.setOrientation(LinearLayout.VERTICAL);
		return res;
	}

	public void clear() {
		container.removeAllViews();
	}

	public void showMessages(ArrayList msgs, int endIndex) {
		container.removeAllViews();
		// The old rows are removed even when msgs is null.
		if (msgs == null)
			return;
		// Resetting the label time makes the first message of the new list show its time.
		lastTime = null;
		messages = msgs;
		for (int i = 0; i < messages.size(); i++) {
			SecretaryMessage message = (SecretaryMessage) msgs.get(i);

			message.matched = false;
			// Only the last message is tested with TextMatcher; every earlier one keeps matched
			// false.
			if (i == msgs.size() - 1) {
				if (TextMatcher.matches(activity, message.getBody())) {
					message.matched = true;
				}
			}

			addMessageView(message);

		}

		// An endIndex of -1 asks for a scroll to the end; any other value leaves the scroll
		// position alone.
		if (endIndex == -1) {
			Handler handler = new Handler();
			handler.postDelayed(scrollToBottomTask, 50);
		}
	}

	private void addMessageView(SecretaryMessage message) {
		View messageView = createMessageView(message);
		container.addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void appendMessage(SecretaryMessage message) {
		boolean hasAdd = false;
		if (items != null && items.size() != 0) {

			for (int i = 0; i < items.size(); i++) {
				SecretaryMessage temp = (SecretaryMessage) items.get(i);
				// The new message's id must not be null, since equals is called on it; a match
				// with any earlier row marks it as added.
				if (message.getId().equals(temp.getId())) {
					hasAdd = true;
				}
			}
		}
		if (!hasAdd) {
			message.matched = false;
			// Unlike showMessages, every appended message is tested.
			if (TextMatcher.matches(activity, message.getBody())) {
				message.matched = true;
			}

			View messageView = createMessageView(message);
			container.addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			Handler handler = new Handler();
			handler.postDelayed(scrollToBottomTask, 50);
		}
	}

	public View createMessageView(SecretaryMessage message) {
		if (message == null) {
			return null;
		}
		// Recorded here, so rows from both showMessages and appendMessage count in the duplicate
		// check.
		items.add(message);
		ViewHolder holder = new ViewHolder(this);

		// Must come first: it sets fromSelf, which the avatar and image branches below read.
		View convertView = inflateItemView(message);
		holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.chat_avatar);
		holder.textLayout = convertView.findViewById(R.id.chat_text_layout);
		holder.chatText = (TextView) convertView.findViewById(R.id.chatText);
		holder.timeText = (TextView) convertView.findViewById(R.id.timetemp);
		holder.chatImage = (ImageView) convertView.findViewById(R.id.chatImage);
		long msgTime = 0;
		Date messageTime = message.getDate();
		if (lastTime == null) {

			lastTime = messageTime;
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(TimeFormatter.format(lastTime));
		} else {
			long timeGap = lastTime.getTime();
			msgTime = messageTime != null ? messageTime.getTime() : 0;
			// With the five-minute gap: after a label at 10:00, a message at 10:04 gets none, and
			// one at 10:06 shows its time and becomes lastTime. A message without a date counts as
			// time 0 and gets no label here.
			if (msgTime - timeGap > timeGapMillis) {
				lastTime = messageTime;
				holder.timeText.setText(TimeFormatter.format(lastTime));
				holder.timeText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setVisibility(View.GONE);
			}
		}

		if (fromSelf) {
			// Own messages show the user's avatar from its URL; all others show a fixed drawable.
			holder.avatar.loadImage(App.getAvatarUrl(App.myInfo.getAvatar()), false, 100.0f, getClass().getSimpleName());
		} else {
			holder.avatar.setImageResource(R.drawable.news_icon_xiaocairen);
		}

		switch (message.getType()) {
		case 0:
		case 32: {
			LinearLayout.LayoutParams params;
			String fromWho = message.getFrom();
			if (fromWho != null && fromWho.equals(App.myInfo.getJid())) {
				params = (LinearLayout.LayoutParams) holder.textLayout.getLayoutParams();
				// Own text leaves a fifth of the screen free on the left and sits right, e.g. a
				// 216 px margin on a 1080 px screen; others mirror this.
				params.leftMargin = App.screenWidth / 5;
				params.gravity = Gravity.RIGHT;
				holder.avatar.setVisibility(View.VISIBLE);
			} else {
				params = (LinearLayout.LayoutParams) holder.textLayout.getLayoutParams();
				params.rightMargin = App.screenWidth / 5;
				params.gravity = Gravity.LEFT;
				holder.avatar.setVisibility(View.VISIBLE);
			}
			holder.textLayout.setLayoutParams(params);
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.chatText.setVisibility(View.VISIBLE);

			// The body must not be null here; each <br> becomes a real newline.
			String body = message.getBody().replaceAll("<br>", "\n");
			holder.chatText.setText(body);

		}
			break;

		case 3: {
			holder.chatImage.setVisibility(View.VISIBLE);
			Drawable drawable = null;
			FrameLayout.LayoutParams params;
			String fromWho = message.getFrom();
			if (fromWho != null && fromWho.equals(App.myInfo.getJid())) {
				params = (FrameLayout.LayoutParams) holder.chatImage.getLayoutParams();
				params.leftMargin = App.screenWidth / 5;
				params.gravity = Gravity.RIGHT;
				holder.avatar.setVisibility(View.VISIBLE);
			} else {
				params = (FrameLayout.LayoutParams) holder.chatImage.getLayoutParams();
				params.rightMargin = App.screenWidth / 5;
				params.gravity = Gravity.LEFT;
				holder.avatar.setVisibility(View.VISIBLE);
			}
			holder.chatImage.setLayoutParams(params);

			convertView.findViewById(R.id.chat_image_layout).setVisibility(View.VISIBLE);
			// The bitmap is cached only when a drawable was built, so an empty body caches nothing
			// and is tried again on the next rebuild.
			if (!imageCache.containsKey(message.getId())) {
				Bitmap bitmap = null;
				if (message.getBody() != null && message.getBody().length() > 0) {
					bitmap = BitmapHelper.decode(message.getBody());
					drawable = new RoundedDrawableBuilder(bitmap).build(8f);

				}
				if (drawable != null) {
					imageCache.put(message.getId(), bitmap);
				}

			} else {
				Bitmap bitmap = (Bitmap) imageCache.get(message.getId());
				if (bitmap != null) {
					drawable = new RoundedDrawableBuilder(bitmap).build(8f);
				}
			}

			if (drawable != null) {
				// The intrinsic size is scaled by half the screen density: at density 3, a 300x200
				// drawable is shown at 450x300 px.
				int width = (int) (App.screenDensity * drawable.getIntrinsicWidth() / 2f);
				int height = (int) (App.screenDensity * drawable.getIntrinsicHeight() / 2f);
				if (fromSelf) {
					// These new params replace the ones set above, so the sender margins no longer
					// apply once an image is shown.
					holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.RIGHT));
				} else {
					holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.LEFT));
				}

				holder.chatImage.setImageDrawable(drawable);
				System.gc();

			} else {
				// Without an image a placeholder drawable is shown.
				holder.chatImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
			}

			// PicClickListener reads the message back from this tag.
			holder.chatImage.setTag(message);
			holder.chatImage.setOnClickListener(new PicClickListener(this));

		}
			break;
		default:
			// Other types show neither the text nor its bubble.
			holder.textLayout.setVisibility(View.GONE);
			holder.chatText.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	private View inflateItemView(SecretaryMessage message) {
		View convertView;
		String fromWho = message.getFrom();
		if (fromWho != null && fromWho.equals(App.myInfo.getJid())) {
			// Inflated with no parent; addMessageView and appendMessage add the row with their own
			// layout params.
			convertView = inflater.inflate(R.layout.chat_secretary_right_item, null);
			fromSelf = true;
		} else {
			convertView = inflater.inflate(R.layout.chat_secretary_left_item, null);
			fromSelf = false;
		}
		return convertView;
	}

	public void scrollToBottom() {
		Handler handler = new Handler();
		// A longer delay than the 50 ms used after adding rows.
		handler.postDelayed(scrollToBottomTask, 150);
	}

}

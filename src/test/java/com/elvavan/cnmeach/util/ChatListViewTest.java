/*
 * Robolectric tests of ChatListView, which adds one item view per message to its container inside
 * a ScrollView. A ViewLargerPic activity serves as host, and its content is replaced by the scroll
 * view. Messages are built with a jid, a type, a body and a minute offset; "sec" is the other
 * side, and me is the own jid. The tests cover time labels, left or right placement, images
 * decoded from Base64, once-per-id appending, taps that open the larger picture, and the animation
 * helpers.
 */
package com.elvavan.cnmeach.util;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.ViewLargerPic;
import com.elvavan.duimianmimi.R;

import net.pojo.SecretaryMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChatListViewTest {
	private ViewLargerPic activity;
	private ScrollView scroll;
	private ChatListView chat;
	private String me;

	@Before
	public void setUp() {
		// The activity is only a host for views; its own content is replaced before ChatListView
		// is built on it.
		activity = Robolectric.buildActivity(ViewLargerPic.class).setup().get();
		scroll = new ScrollView(activity);
		activity.setContentView(scroll);
		chat = new ChatListView(activity, scroll);
		me = App.myInfo.getJid();
	}

	private static SecretaryMessage msg(String id, String from, int type, String body, int minute) {
		// Minutes are turned into milliseconds since the epoch; minute 4 is 240000 ms.
		return new SecretaryMessage(id, from, type, body, new Date(minute * 60000L));
	}

	private static ArrayList<SecretaryMessage> list(SecretaryMessage... m) {
		return new ArrayList<SecretaryMessage>(Arrays.asList(m));
	}

	private View find(int item, int id) {
		return chat.container.getChildAt(item).findViewById(id);
	}

	private int gravity(int item, int id) {
		return ((LinearLayout.LayoutParams) find(item, id).getLayoutParams()).gravity;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** labels after a gap of over 5 minutes from the last label, sides, text, other types, scroll to end. */
	@Test
	public void showMessagesBuildsLabelledItemsAndScrollsToEnd() {
		// Times 0, 4, 6 and 11 minutes give labels visible, gone, visible, gone: 4 is within 5
		// minutes of the label at 0, 6 is over 5, and 11 is exactly 5 after 6. The 20 messages at
		// minute 12 make the content taller than the screen.
		ArrayList<SecretaryMessage> msgs = list(msg("1", "sec", 0, "hi<br>there", 0), msg("2", me, 32, "ok", 4),
				msg("3", me, 0, "x", 6), msg("4", "sec", 7, "", 11));
		for (int i = 0; i < 20; i++)
			msgs.add(msg("f" + i, "sec", 0, "line", 12));
		chat.showMessages(msgs, -1);
		assertEquals(24, chat.container.getChildCount());
		// The br tag in the body becomes a newline.
		assertEquals("hi\nthere", ((TextView) find(0, R.id.chatText)).getText().toString());
		assertEquals(TimeFormatter.format(new Date(0)), ((TextView) find(0, R.id.timetemp)).getText().toString());
		int[] labels = { VISIBLE, GONE, VISIBLE, GONE };
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], find(i, R.id.timetemp).getVisibility());
		assertEquals(Gravity.LEFT, gravity(0, R.id.chat_text_layout));
		assertEquals(Gravity.RIGHT, gravity(1, R.id.chat_text_layout));
		// Type 7 with an empty body hides the text bubble.
		assertEquals(GONE, find(3, R.id.chat_text_layout).getVisibility());
		idle(1000);
		// Scrolling to the end is posted, so it shows only after idling.
		assertTrue(scroll.getScrollY() > 0);
	}

	/** an image is decoded from its Base64 body, cached by id; an empty body shows the placeholder. */
	@Test
	public void imagesAreCachedByIdElsePlaceholder() {
		Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// A real 30 by 20 PNG encoded as Base64 becomes the body of an image message, type 3.
		String body = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
		chat.showMessages(list(msg("p", me, 3, body, 0), msg("q", "sec", 3, "", 1)), 0);
		assertEquals(VISIBLE, find(0, R.id.chat_image_layout).getVisibility());
		ImageView image = (ImageView) find(0, R.id.chatImage);
		assertEquals(30, image.getDrawable().getIntrinsicWidth());
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) image.getLayoutParams()).gravity);
		// An empty image body falls back to the down-arrow drawable, compared by its constant
		// state.
		assertSame(activity.getDrawable(R.drawable.pulltorefresh_down_arrow).getConstantState(),
				((ImageView) find(1, R.id.chatImage)).getDrawable().getConstantState());
		// Same id "p" with an empty body still shows the 30-pixel image, so the bitmap comes from
		// the cache keyed by id.
		chat.showMessages(list(msg("p", me, 3, "", 0)), 0);
		assertEquals(30, ((ImageView) find(0, R.id.chatImage)).getDrawable().getIntrinsicWidth());
	}

	/** append adds once per id, also after clear; clear empties the view. */
	@Test
	public void appendOncePerIdAndClear() {
		chat.appendMessage(msg("a", "sec", 0, "hello", 0));
		chat.appendMessage(msg("a", "sec", 0, "again", 1));
		chat.appendMessage(msg("b", me, 0, "bye", 2));
		assertEquals(2, chat.container.getChildCount());
		assertEquals("bye", ((TextView) find(1, R.id.chatText)).getText().toString());
		chat.clear();
		// Ids seen before clear stay known, so "a" is not added again.
		chat.appendMessage(msg("a", "sec", 0, "hello", 3));
		assertEquals(0, chat.container.getChildCount());
	}

	/** a tap opens ViewLargerPic with the picture path, else the file id; nothing without both. */
	@Test
	public void tapOpensLargerPicture() {
		SecretaryMessage a = msg("a", "sec", 3, "", 0), b = msg("b", "sec", 3, "", 1);
		a.setPicPath("/pics/a.png");
		a.setFileId("fa");
		b.setFileId("fb");
		// a has a picture path, b only a file id, and c neither.
		chat.showMessages(list(a, b, msg("c", "sec", 3, "", 2)), 0);
		ShadowActivity shadow = shadowOf(activity);
		find(0, R.id.chatImage).performClick();
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(ViewLargerPic.class.getName(), intent.getComponent().getClassName());
		assertEquals("/pics/a.png", intent.getStringExtra("pic_path"));
		find(1, R.id.chatImage).performClick();
		intent = shadow.getNextStartedActivity();
		assertNull(intent.getStringExtra("pic_path"));
		assertEquals("fb", intent.getStringExtra("fileid"));
		find(2, R.id.chatImage).performClick();
		// Without a path or a file id, a tap starts nothing.
		assertNull(shadow.getNextStartedActivity());
	}

	/** the flip plays once and comes off; slide in shows the view; slide out leaves it gone. */
	@Test
	public void animationsLeaveViewsAsSaid() {
		View flip = new View(activity), in = new View(activity), out = new View(activity);
		for (View v : new View[] { flip, in, out })
			chat.container.addView(v, 50, 50);
		in.setVisibility(GONE);
		AnimationHelper.playOverturnBack(activity, flip);
		// The flip plays once, with no repeats, and is removed after it ends.
		assertEquals(0, flip.getAnimation().getRepeatCount());
		AnimationHelper.slideInFromTop(in, 50);
		AnimationHelper.slideOutUp(out, 50);
		// Two seconds let all three animations finish and their end handlers set the final
		// visibility.
		idle(2000);
		assertNull(flip.getAnimation());
		assertEquals(VISIBLE, in.getVisibility());
		assertEquals(GONE, out.getVisibility());
	}
}

/*
 * Robolectric tests drive ShareHelper through its share popup on a MainActivity: each test shows
 * the popup, clicks one button and checks the result through Robolectric shadows and the SDK
 * objects that record the last message. Share answers arrive as tasks posted to the main looper,
 * so tests idle the looper or poll with waitFor before asserting. Toast counts add up within a
 * test, which is why each later waitFor expects one more toast.
 */
package com.elvavan.cnmeach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.PlazaActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.duimianmimi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import sina.WeiboTokenStore;
import wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	private static final String SUMMARY = "Meet me at the lake";
	private BaseActivity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so each test gets a new,
		// resumed MainActivity; it is held as BaseActivity so the tests can reach rootView and
		// weiboShareApi.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private PopupWindow latestPopup() {
		// Gives null while no popup has been shown since the application was set up, which the
		// first test relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the popup of a helper (a new one unless given) and presses one button, which closes it. */
	private ShareHelper press(String title, int buttonId) {
		return press(new ShareHelper(activity), title, buttonId);
	}

	/**
	 * The asserts check that every button press closes the popup; passing the same helper again
	 * checks that a helper can be used again after a share.
	 */
	private ShareHelper press(ShareHelper helper, String title, int buttonId) {
		helper.showSharePopup(title, SUMMARY, null, null, 0);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(buttonId).performClick();
		assertFalse(popup.isShowing());
		return helper;
	}

	/**
	 * Polls up to 300 times with 10 ms sleeps (about 3 s), idling the main looper each time,
	 * because the answers come as posted tasks that may not be queued yet when the click returns;
	 * the last assert fails the test if done never becomes true.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private String text(int id) {
		return activity.getString(id);
	}

	@Test
	public void popupShowsSixButtonsOnlyWithSummaryAndRootView() {
		ShareHelper helper = new ShareHelper(activity);
		// An empty summary shows no popup, and so does a null rootView below, so latestPopup stays
		// null through both calls.
		helper.showSharePopup("t", "", null, null, 0);
		assertNull(latestPopup());
		View root = activity.rootView;
		activity.rootView = null;
		helper.showSharePopup("t", SUMMARY, null, null, 0);
		assertNull(latestPopup());
		activity.rootView = root;
		helper.showSharePopup("t", SUMMARY, null, null, 0);
		View content = latestPopup().getContentView();
		for (int id : new int[] { R.id.btn_share_sina, R.id.btn_share_weixin, R.id.btn_share_pengyouquan,
				R.id.btn_share_qqzone, R.id.btn_share_plaza, R.id.btn_share_qq_friend }) {
			assertTrue(content.findViewById(id).isShown());
		}
		// A new helper's popup, closed with cancel, checks that cancel also dismisses it.
		press("t", R.id.btn_cancle);
	}

	@Test
	public void weiboStoresTheTokenAndSendsItNextTime() {
		ShareHelper helper = press("t", R.id.btn_share_sina);
		// The image is written to a file before the share is handed on.
		assertTrue(new File(helper.imageUrl).exists());
		shadowOf(Looper.getMainLooper()).idle();
		String token = WeiboTokenStore.read(activity).c();
		assertNotNull(token);
		// The first share had no stored token, so a new one was issued and stored; the second must
		// keep that token, so the stored one is sent back.
		press("t", R.id.btn_share_sina);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(token, WeiboTokenStore.read(activity).c());
		// last holds the request handed to the share entry; its message carries the summary as
		// text and a bitmap image.
		com.sina.weibo.sdk.api.i message = activity.weiboShareApi.last.c;
		assertEquals(SUMMARY, message.a.g);
		assertNotNull(message.b.image);
	}

	@Test
	public void weixinSharesToastSuccess() throws Exception {
		ShareHelper helper = press("t", R.id.btn_share_weixin);
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(text(R.string.string_get_share_success), ShadowToast.getTextOfLatestToast());
		assertEquals(WeChat.SESSION, WeChat.last.scene);
		// The thumbnail sent to WeChat is scaled to 150 px wide.
		assertEquals(150, WeChat.last.thumb.getWidth());
		press("t", R.id.btn_share_pengyouquan);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(WeChat.TIMELINE, WeChat.last.scene);
		// The first helper is reused for a QQ share and then a WeChat share, and each adds one
		// toast.
		press(helper, "t", R.id.btn_share_qq_friend);
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		press(helper, "t", R.id.btn_share_weixin);
		waitFor(() -> ShadowToast.shownToastCount() == 4);
	}

	@Test
	public void qqSignsInFirstThenSharesOnceWithDefaults() throws Exception {
		// An empty title and no valid QQ session: sign-in comes first, so authPending is true
		// right after the click and false once the share has answered.
		ShareHelper helper = press("", R.id.btn_share_qq_friend);
		assertTrue(helper.authPending);
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(text(R.string.string_get_share_success), ShadowToast.getTextOfLatestToast());
		assertFalse(helper.authPending);
		// The empty title is replaced by the summary, and a default target URL and an image file
		// are filled in.
		assertEquals(SUMMARY, helper.title);
		assertEquals("http://www.share.example", helper.targetUrl);
		assertTrue(new File(helper.imageUrl).exists());
		// A new helper's Qzone share does not wait for sign-in, so the earlier sign-in carries
		// over.
		helper = press("t", R.id.btn_share_qqzone);
		assertFalse(helper.authPending);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
	}

	@Test
	public void plazaShowsTheSummaryAndFailsOffline() {
		press("t", R.id.btn_share_plaza);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlazaActivity.class.getName(), started.getComponent().getClassName());
		PlazaActivity plaza = Robolectric.buildActivity(PlazaActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The plaza list is the first child of the content view, and the newest post, the summary,
		// is the last item.
		ListView list = (ListView) ((ViewGroup) plaza.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(SUMMARY, list.getAdapter().getItem(list.getCount() - 1));

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline, so the plaza share shows the failure toast and
		// starts no activity.
		shadowOf(manager).setActiveNetworkInfo(null);
		press("t", R.id.btn_share_plaza);
		assertEquals(text(R.string.string_share_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

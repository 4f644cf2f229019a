/*
 * Robolectric tests of the two home lists as filled by the test data. Online users show in
 * lv_faxian with a count label, ads and cache files. Nearby users load a second after start, pages
 * of NearbyFragment.pageSize nearest first, with a more button while more remain. Gestures are
 * synthesized as a down and an up event, after which the looper idles so requests and answers
 * complete. HomeTestBase fixes the page size at 19 unless a test's screen changes it.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.duimianmimi.R;

import net.pojo.Actions;
import net.pojo.NearbyUser;
import net.pojo.User;
import net.util.Event;
import net.util.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home lists as the server stand-in's data (stubs/server.json) fills them. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest extends HomeTestBase {

   private ListView onlineList() {
      return ((PullRefreshAndLoadMoreNewView)this.activity.findViewById(R.id.lv_faxian)).getListView();
   }

   /** A null gender is any. */
   private void assertOnline(int count, String gender, int rows) {
      assertEquals(count + " online now", ((TextView)this.activity.findViewById(R.id.tv_xiehou)).getText().toString());
      ListView list = this.onlineList();
      // Header and footer views count in getCount, so they are taken out to get the user rows.
      assertEquals(rows, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
      for(int i = 0; i < rows; ++i) {
         // The adapter's positions include headers, so item i sits at i plus the header count.
         User user = (User)list.getAdapter().getItem(i + list.getHeaderViewsCount());
         assertTrue(gender == null || gender.equals(user.getGender()));
      }
   }

   private void pull(View view) {
      // A drag from y 5 to y 300 is a 295-pixel pull down, which refreshes the list from its
      // start.
      this.touch(view, 5, 300);
   }

   /** A finger down at one height and up at another (the same height is a tap). */
   private void touch(View view, float downY, float upY) {
      // Both events share one down time; the up comes 50 ms later at x 10. The 200 ms idle lets
      // the resulting request and answer run.
      long now = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, downY, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, upY, 0));
      this.idle(200);
   }

   private void chooseLookGender(String text) {
      this.bar.lookFilterButton.performClick();
      // The dialog's item index is the text's position in Female, Male, All; any other text gives
      // -1.
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList("Female", "Male", "All").indexOf(text));
      this.idle(100);
   }

   private void assertNearby(int rows, String gender, boolean more) {
      NearbyFragment nearby = this.nearby();
      assertEquals(rows, nearby.nearbyUsers.size());
      // Starting at 0 also requires every distance to be non-negative.
      double last = 0;
      for(Object item : nearby.nearbyUsers) {
         NearbyUser user = (NearbyUser)item;
         assertTrue(gender == null || gender.equals(user.getGender()));
         assertTrue("nearest first", user.getDistance() >= last);
         last = user.getDistance();
      }
      // The more layout and the no-more text are always on opposite sides.
      assertEquals(more ? View.VISIBLE : View.GONE, nearby.moreLayout.getVisibility());
      assertEquals(more ? View.GONE : View.VISIBLE, nearby.noMoreText.getVisibility());
   }

   @Test
   public void onlineListLoadsOnStartWithItsCountAdsAndCache() {
      this.assertOnline(10, "female", 10);
      ViewPager ads = (ViewPager)this.activity.findViewById(R.id.ads_viewpager);
      assertEquals(3, ads.getAdapter().getCount());
      assertTrue(new File(this.activity.getCacheDir(), "online_users").exists());
      assertTrue(new File(this.activity.getCacheDir(), "online_ads").exists());
      // An answer with an empty extra list hides the ads bar; a pull down reloads it and shows the
      // ads again.
      this.home.onMessage(new Event(EventType.GET_LOOK_LIST, 0, "10", false, new ArrayList(), new ArrayList()));
      assertEquals(View.GONE, this.activity.findViewById(R.id.rl_top_ads).getVisibility());
      this.pull(this.activity.findViewById(R.id.lv_faxian));
      assertEquals(View.VISIBLE, this.activity.findViewById(R.id.rl_top_ads).getVisibility());
   }

   @Test
   public void adsScrollByThemselvesButNotWhileTouched() {
      ViewPager ads = (ViewPager)this.activity.findViewById(R.id.ads_viewpager);
      // After 6 seconds the ads have moved on by themselves to page 1.
      this.idle(6000);
      assertEquals(1, ads.getCurrentItem());
      long now = SystemClock.uptimeMillis();
      ads.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
      // While a finger is down, 7 seconds pass without the page changing.
      this.idle(7000);
      assertEquals(1, ads.getCurrentItem());
      ads.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
      // After the finger lifts, scrolling resumes and within 3 seconds the pager is expected at
      // page 0.
      this.idle(3000);
      assertEquals(0, ads.getCurrentItem());
   }

   @Test
   public void onlineLoadMoreAppendsTheNextRangeAndPullDownRestarts() {
      this.chooseLookGender("All");
      this.assertOnline(16, null, 10);
      PullRefreshAndLoadMoreNewView view = (PullRefreshAndLoadMoreNewView)this.activity.findViewById(R.id.lv_faxian);
      // Selecting near the end brings the Load more footer into the list, so find can reach it.
      view.getListView().setSelection(view.getListView().getCount() - 2);
      this.idle(100);
      this.tap(view, "Load more");
      // Load more asks for the next range, 10 to 20, of which 6 of the 16 users come back; with
      // all 16 shown, Load more disappears.
      assertEquals(10, view.startIndex);
      assertEquals(20, view.endIndex);
      this.assertOnline(16, null, 16);
      assertTrue(find(view, "Load more") == null);
      view.getListView().setSelection(0);
      this.idle(100);
      this.pull(view);
      this.assertOnline(16, null, 10);
   }

   @Test
   public void lookGenderChoiceReloadsTheOnlineList() {
      this.chooseLookGender("Male");
      this.assertOnline(6, "male", 6);
   }

   @Test
   public void nearbyLoadsASecondAfterStartAndPagesOnMore() {
      assertEquals(0, this.nearby().nearbyUsers.size());
      this.idle(1000);
      this.assertNearby(19, "female", true);
      // The second page adds 6 users to the 19 already shown, making 25; that is fewer than a
      // page, so no more remain.
      this.nearby().getMoreButton.performClick();
      this.idle(100);
      this.assertNearby(25, "female", false);
      this.tap(this.bar, "Nearby");
      ListView list = this.nearby().pullListView.getListView();
      list.setSelection(24);
      this.idle(100);
      View footer = list.getChildAt(list.getChildCount() - 1);
      // Down and up at the same height, 5 pixels into the last child, is a tap on the footer,
      // which starts no activity.
      this.touch(list, footer.getTop() + 5, footer.getTop() + 5);
      assertNull(shadowOf(this.activity).getNextStartedActivity());
      list.setSelection(0);
      this.idle(100);
      this.pull(this.nearby().pullListView);
      this.assertNearby(19, "female", true);
   }

   @Test
   public void anEmptyPageAfterARefreshEmptiesTheNearbyList() {
      NearbyFragment nearby = this.nearby();
      this.idle(1000);
      // Setting refreshing marks the next answer as a refresh, so an empty page replaces the rows
      // instead of appending, through onMessage here and through the broadcast below.
      nearby.refreshing = true;
      this.home.onMessage(new Event(EventType.GET_NEARBY_LIST, 0, null, false, new ArrayList(), null));
      assertEquals(1, nearby.pullListView.getListView().getCount());
      nearby.getMoreButton.performClick();
      this.idle(100);
      nearby.refreshing = true;
      this.activity.sendBroadcast(new Intent(Actions.NEARBY_LIST).putExtra("list", new ArrayList()));
      this.idle(100);
      assertEquals(1, nearby.pullListView.getListView().getCount());
   }

   @Test
   public void leavingWithinASecondOfStartIsSafe() {
      // Destroying before the one-second nearby load, and then letting that delay pass, must not
      // throw.
      this.controller.pause().stop().destroy();
      this.idle(1000);
   }

   @Test
   public void confirmedNearFilterReloadsTheNearbyList() {
      this.tap(this.bar, "Nearby");
      this.idle(1000);
      this.bar.nearFilterButton.performClick();
      this.tap(this.home.filterMask, "Male");
      this.tap(this.home.filterMask, "1 day");
      this.tap(this.home.filterMask, "Confirm");
      // Male with 1 day leaves 8 users, all on one page.
      this.assertNearby(8, "male", false);
   }

   @Test
   public void reloadBroadcastRunsTheLastNearbyRequestAgain() {
      this.idle(1000);
      this.activity.sendBroadcast(new Intent(Actions.NEARBY_RELOAD));
      this.idle(100);
      List<Intent> sent = shadowOf(this.activity.getApplication()).getBroadcastIntents();
      int answers = 0;
      for(Intent intent : sent) {
         answers += Actions.NEARBY_LIST.equals(intent.getAction()) ? 1 : 0;
      }
      // One NEARBY_LIST answer comes from the start-up load and one from the reload.
      assertEquals(2, answers);
   }

   @Test
   @Config(qualifiers = "w320dp-h640dp")
   public void pageSizeFollowsTheScreensAspect() {
      // Activity setup replaces the base's 19 with a size worked out from this 320 by 640 dp
      // screen; all 25 users then fit in one page.
      assertEquals(31, NearbyFragment.pageSize);
      this.idle(1000);
      this.assertNearby(25, "female", false);
   }
}

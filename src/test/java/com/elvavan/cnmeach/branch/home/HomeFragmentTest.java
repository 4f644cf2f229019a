/*
 * Robolectric tests of the home fragment's title bar, filters and navigation, run on the
 * MainActivity that HomeTestBase builds before each test. The Online tab shows the look filter,
 * which opens a three-item gender dialog stored in preferences. The Nearby tab shows the near
 * filter, which opens a popup over filterMask with gender and day buttons. The filter icon changes
 * only when a choice is confirmed, or when the activity resumes with a pending choice. Taps go
 * through find and tap, which look up visible views by their text.
 */
package com.elvavan.cnmeach.branch.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.new_xiehou.XieHouActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.view.MyViewPager;
import com.elvavan.duimianmimi.R;

import net.pojo.NearbyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends HomeTestBase {

   /**
    * Returns the resource id the button's current drawable was created from, so icons are compared
    * by resource rather than by pixels.
    */
   private int icon(View button) {
      return shadowOf(((android.widget.ImageView)button).getDrawable()).getCreatedFromResId();
   }

   @Test
   public void startsOnTheOnlinePageUnderItsOwnTitleBar() {
      assertEquals(View.GONE, this.activity.findViewById(R.id.title_bar).getVisibility());
      assertEquals(0, ((MyViewPager)this.activity.findViewById(R.id.my_viewpager)).getCurrentItem());
      assertTrue(find(this.bar, "Online") != null && find(this.bar, "Nearby") != null);
      assertEquals(View.VISIBLE, this.bar.lookFilterButton.getVisibility());
      assertEquals(View.GONE, this.bar.nearFilterButton.getVisibility());
      // The look filter starts with the female icon.
      assertEquals(R.drawable.duim_icon_screen_girl, icon(this.bar.lookFilterButton));
   }

   @Test
   public void tabsSwapThePageAndItsFilterButton() {
      MyViewPager pager = (MyViewPager)this.activity.findViewById(R.id.my_viewpager);
      this.tap(this.bar, "Nearby");
      assertEquals(1, pager.getCurrentItem());
      assertEquals(View.GONE, this.bar.lookFilterButton.getVisibility());
      assertEquals(View.VISIBLE, this.bar.nearFilterButton.getVisibility());
      this.tap(this.bar, "Online");
      assertEquals(0, pager.getCurrentItem());
      assertEquals(View.VISIBLE, this.bar.lookFilterButton.getVisibility());
      assertEquals(View.GONE, this.bar.nearFilterButton.getVisibility());
   }

   @Test
   public void lookFilterDialogStoresTheChosenGender() {
      this.bar.lookFilterButton.performClick();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(3, dialog.getListView().getCount());
      // Items are ordered Female, Male, All, so item 2 stores lookGender 2, switches to the all
      // icon and dismisses the dialog.
      shadowOf(dialog).clickOnItem(2);
      assertEquals(2, App.preferences.getInt("lookGender", -1));
      assertEquals(R.drawable.duim_icon_screen_all, icon(this.bar.lookFilterButton));
      assertFalse(dialog.isShowing());
   }

   @Test
   public void nearFilterPopupOpensBlursAndClosesOnConfirm() {
      this.tap(this.bar, "Nearby");
      this.bar.nearFilterButton.performClick();
      assertTrue(this.activity.isPopupShowing());
      // The mask has no background at first; the blur appears only after the looper advances by a
      // second.
      assertNull(this.home.filterMask.getBackground());
      this.idle(1000);
      assertEquals(R.drawable.background_blur, shadowOf(this.home.filterMask.getBackground()).getCreatedFromResId());
      this.tap(this.home.filterMask, "Male");
      this.tap(this.home.filterMask, "Confirm");
      assertFalse(this.activity.isPopupShowing());
      assertNull(this.home.filterMask.getBackground());
      assertEquals(R.drawable.duim_icon_screen_boy, icon(this.bar.nearFilterButton));
   }

   @Test
   public void filterButtonsSetTheirCodes() {
      String[] texts = {"Female", "Male", "All", "1 day", "3 days", "7 days"};
      // Each pair is the gender code and the day count after that tap. Gender taps keep the
      // default of 7 days, and day taps keep the last gender, All = 2. For example, tapping "3
      // days" gives {2, 3}.
      int[][] codes = {{0, 7}, {1, 7}, {2, 7}, {2, 1}, {2, 3}, {2, 7}};
      this.tap(this.bar, "Nearby");
      this.bar.nearFilterButton.performClick();
      for(int i = 0; i < texts.length; ++i) {
         this.tap(this.home.filterMask, texts[i]);
         assertEquals(texts[i], codes[i][0], this.home.nearGender);
         assertEquals(texts[i], codes[i][1], this.home.timeFilterDays);
         int[] chosen = {R.drawable.look_choose_left, R.drawable.look_choose_middle, R.drawable.look_choose_right};
         // Within each group of three, the chosen button's background is left, middle or right by
         // its position, so i % 3 picks it; "7 days" at i = 5 expects the right background.
         assertEquals(texts[i], chosen[i % 3], shadowOf(find(this.home.filterMask, texts[i]).getBackground()).getCreatedFromResId());
      }
      // Taps without Confirm leave a pending change flagged.
      assertTrue(this.home.filterChanged);
   }

   @Test
   public void popupClosesOnItsButtonAgainOrTheEmptyAreaAndAnUnconfirmedFilterAppliesOnResume() {
      this.tap(this.bar, "Nearby");
      this.bar.nearFilterButton.performClick();
      // A second click on the same button closes the popup.
      this.bar.nearFilterButton.performClick();
      assertFalse(this.activity.isPopupShowing());
      this.bar.nearFilterButton.performClick();
      this.tap(this.home.filterMask, "Male");
      // Closing through the empty area leaves Male pending, so the icon still shows the female
      // choice until the activity resumes.
      this.home.filterMask.findViewById(R.id.empty).performClick();
      assertFalse(this.activity.isPopupShowing());
      assertEquals(R.drawable.duim_icon_screen_girl, icon(this.bar.nearFilterButton));
      // Pause and resume apply the pending filter, clear filterChanged and switch the icon to
      // male.
      this.controller.pause().resume();
      assertFalse(this.home.filterChanged);
      assertEquals(R.drawable.duim_icon_screen_boy, icon(this.bar.nearFilterButton));
   }

   @Test
   public void aNearbyRowOpensThatUserButMyOwnRowNothing() {
      this.tap(this.bar, "Nearby");
      this.idle(1000);
      NearbyFragment nearby = this.nearby();
      ListView list = nearby.pullListView.getListView();
      NearbyUser first = (NearbyUser)nearby.nearbyUsers.get(0);
      // Row 0 opens NewFriendInfo with that user under the "user" extra; getNextStartedActivity
      // also consumes the intent, so the later null check sees only new starts.
      list.performItemClick(null, 0, 0);
      Intent intent = shadowOf(this.activity).getNextStartedActivity();
      assertEquals(NewFriendInfo.class.getName(), intent.getComponent().getClassName());
      assertEquals(first.getJid(), ((net.pojo.User)intent.getSerializableExtra("user")).getJid());
      // A row carrying the own jid opens nothing.
      NearbyUser me = new NearbyUser();
      me.setJid(App.myInfo.getJid());
      nearby.nearbyUsers.add(0, me);
      list.performItemClick(null, 0, 0);
      assertNull(shadowOf(this.activity).getNextStartedActivity());
   }

   @Test
   public void menuButtonShowsTheSideMenuAndShowContentHidesIt() {
      this.bar.menuButton.performClick();
      assertEquals(View.VISIBLE, this.activity.findViewById(R.id.main_menu).getVisibility());
      // showMain hides the side menu that the menu button opened.
      this.home.showMain();
      assertEquals(View.GONE, this.activity.findViewById(R.id.main_menu).getVisibility());
   }

   @Test
   public void encounterAndSearchOpenTheirScreens() {
      // Both the encounter banner and its icon open XieHouActivity; the search button opens
      // SearchUserActivity.
      this.activity.findViewById(R.id.ll_xiehoubg).performClick();
      assertEquals(XieHouActivity.class.getName(), shadowOf(this.activity).getNextStartedActivity().getComponent().getClassName());
      this.activity.findViewById(R.id.iv_xiehou).performClick();
      assertEquals(XieHouActivity.class.getName(), shadowOf(this.activity).getNextStartedActivity().getComponent().getClassName());
      this.activity.findViewById(R.id.chat_main_search_button).performClick();
      assertEquals(SearchUserActivity.class.getName(), shadowOf(this.activity).getNextStartedActivity().getComponent().getClassName());
   }
}

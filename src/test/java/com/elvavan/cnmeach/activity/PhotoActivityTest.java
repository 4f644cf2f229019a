/*
 * Robolectric tests of the photo album screen. start opens the screen either for the own user,
 * with no extra, or for another user passed under "user". It then idles so the loaded photo list
 * is in place. shown reads the file ids in grid order; menu taps a grid cell, picks an item from
 * the resulting dialog and idles. The tests expect the own album to hold u00_1 to u00_3, with
 * photo 0 as avatar and a limit of 8. Menu items are indexed 0 set avatar, 1 move to front, 2
 * delete, 3 cancel.
 */
package com.elvavan.cnmeach.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.duimianmimi.R;

import net.pojo.EventActions;
import net.pojo.PhotoInfo;
import net.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * Without a user extra the screen shows the own album; idling afterwards lets posted loading
    * finish before assertions.
    */
   private static PhotoActivity start(User user) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
      if (user != null) {
         intent.putExtra("user", user);
      }
      PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
      idle();
      return activity;
   }

   private static List<String> shown(PhotoActivity activity) {
      List<String> ids = new ArrayList<>();
      for (PhotoInfo photo : activity.photoList) {
         ids.add(photo.getFileId());
      }
      return ids;
   }

   /**
    * The grid click opens the item dialog; the latest shadow dialog is that one, and clickOnItem
    * chooses the menu entry by index.
    */
   private static AlertDialog menu(PhotoActivity activity, int position, int item) {
      ((GridView) activity.findViewById(R.id.photo_grid)).performItemClick(null, position, position);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      shadowOf(dialog).clickOnItem(item);
      idle();
      return dialog;
   }

   private static String state(PhotoActivity activity) {
      return ((TextView) activity.findViewById(R.id.photo_state)).getText().toString();
   }

   @Test
   public void j11_myAlbumLoads() {
      PhotoActivity activity = start(null);
      assertEquals(Arrays.asList("u00_1", "u00_2", "u00_3"), shown(activity));
      assertEquals(8, activity.maxPhotoCount);
      assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_add).getVisibility());
   }

   @Test
   public void anotherUsersAlbumHasNoAddNorMenu() {
      User user = new User();
      user.setJid("u02");
      user.setNickname("Mei");
      PhotoActivity activity = start(user);
      assertEquals(Arrays.asList("u02_1", "u02_2"), shown(activity));
      assertEquals(View.GONE, activity.findViewById(R.id.photo_add).getVisibility());
      ((GridView) activity.findViewById(R.id.photo_grid)).performItemClick(null, 1, 1);
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
   }

   @Test
   public void j12_addShowsRulesElseLimit() {
      PhotoActivity activity = start(null);
      View add = activity.findViewById(R.id.photo_add);
      add.performClick();
      assertEquals(activity.getString(R.string.enter_person_info_icon_protocol),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      // Lowering the limit to the current count of 3 turns the add button's dialog from the rules
      // text into the limit text formatted with 3.
      activity.maxPhotoCount = 3;
      add.performClick();
      assertEquals(activity.getString(R.string.photo_limit, 3),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
   }

   @Test
   public void j13_menuSetsAvatarMovesDeletesCancels() {
      PhotoActivity activity = start(null);
      // Set avatar on position 2 makes the avatar index "2" and the avatar file u00_3, and the
      // state label shows the expected text.
      menu(activity, 2, 0);
      assertEquals("2", App.myInfo.getAvatarIndex());
      assertEquals("u00_3", App.myInfo.getAvatar());
      assertEquals("已设为头像", state(activity));
      // Moving position 1 to the front gives u00_2, u00_1, u00_3; u00_3 stays at index 2, so the
      // avatar index is still "2".
      menu(activity, 1, 1);
      assertEquals(Arrays.asList("u00_2", "u00_1", "u00_3"), shown(activity));
      assertEquals("2", App.myInfo.getAvatarIndex());
      // Delete only asks for confirmation, so the list keeps 3 entries until the positive button
      // is clicked.
      menu(activity, 0, 2);
      assertEquals(3, activity.photoList.size());
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      idle();
      assertEquals(Arrays.asList("u00_1", "u00_3"), shown(activity));
      // Removing u00_2 from the front shifts u00_3 from index 2 to 1, and the avatar index follows
      // it to "1".
      assertEquals("1", App.myInfo.getAvatarIndex());
      // Cancel closes the dialog and leaves the list as it was.
      assertFalse(menu(activity, 0, 3).isShowing());
      assertEquals(Arrays.asList("u00_1", "u00_3"), shown(activity));
   }

   @Test
   public void avatarPhotoRefusedForAllThree() {
      PhotoActivity activity = start(null);
      // Position 0 is the avatar, so set avatar, move and delete are each refused with the same
      // toast; the list and index "0" stay unchanged.
      for (int item = 0; item < 3; item++) {
         menu(activity, 0, item);
         assertEquals(activity.getString(R.string.string_has_set_avator), ShadowToast.getTextOfLatestToast());
      }
      assertEquals(3, ShadowToast.shownToastCount());
      assertEquals(Arrays.asList("u00_1", "u00_2", "u00_3"), shown(activity));
      assertEquals("0", App.myInfo.getAvatarIndex());
   }

   @Test
   public void j14_downloadsRefreshGridAndStateShows() {
      PhotoActivity activity = start(null);
      ImageView cell = (ImageView) activity.photoAdapter.getView(0, null, null);
      // The first cell already shows a loaded image rather than the placeholder.
      assertNotEquals(R.drawable.photo_placeholder, shadowOf(cell.getDrawable()).getCreatedFromResId());
      final int[] changes = {0};
      activity.photoAdapter.registerDataSetObserver(new DataSetObserver() {
         @Override
         public void onChanged() {
            changes[0]++;
         }
      });
      // Only the first broadcast names a view id that is in the list; the second, for u05/u05_1,
      // matches nothing, so the adapter is notified exactly once.
      activity.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_DOWNLOADED).putExtra("path", "p")
            .putExtra("viewid", activity.photoList.get(1).getViewId()));
      activity.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_DOWNLOADED).putExtra("path", "p")
            .putExtra("viewid", "u05/u05_1"));
      idle();
      assertEquals(1, changes[0]);
      // State code 2 sets the state label to the text asserted below.
      activity.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_STATE_CHANGED).putExtra("state", 2));
      idle();
      assertEquals("已移到最前", state(activity));
   }

   @Test
   public void listForAnotherJidIgnored() {
      PhotoActivity activity = start(null);
      ArrayList<PhotoInfo> list = new ArrayList<>(Arrays.asList(new PhotoInfo("u05_1", "u05/u05_1")));
      // The list is tagged with jid u05, not the own jid, so the screen ignores it and keeps its
      // three photos.
      activity.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_LIST_RECEIVED).putExtra("", "u05").putExtra("list", list));
      idle();
      assertEquals(Arrays.asList("u00_1", "u00_2", "u00_3"), shown(activity));
   }
}

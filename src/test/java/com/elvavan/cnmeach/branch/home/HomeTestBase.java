/*
 * Shared set-up for the home tests. Before each test, it fixes the nearby page size and builds
 * MainActivity through create, start and resume. It then finds the home fragment in main_content
 * and the radio title bar, and idles 100 ms. The helpers advance the main looper by simulated
 * time, and tap views by their visible text.
 */
package com.elvavan.cnmeach.branch.home;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.view.RadioTitleBar;
import com.elvavan.cnmeach.view.MyViewPager;
import com.elvavan.duimianmimi.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does and finds the home screen's parts. */
abstract class HomeTestBase {
   ActivityController<MainActivity> controller;
   MainActivity activity;
   HomeFragment home;
   RadioTitleBar bar;

   @Before
   public void start() {
      // Set before setup so the first nearby request uses pages of 19.
      NearbyFragment.pageSize = 19;
      this.controller = Robolectric.buildActivity(MainActivity.class).setup();
      this.activity = this.controller.get();
      this.home = (HomeFragment)this.activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
      this.bar = (RadioTitleBar)this.activity.findViewById(R.id.radio_titles);
      this.idle(100);
   }

   NearbyFragment nearby() {
      return (NearbyFragment)((FragmentPagerAdapter)((MyViewPager)this.activity.findViewById(R.id.my_viewpager)).getAdapter()).getItem(1);
   }

   /**
    * Advances the main looper's clock and runs every task due within that time, including delayed
    * posts.
    */
   void idle(long millis) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
   }

   /** Taps the view that shows this text. */
   void tap(View root, String text) {
      View view = find(root, text);
      // find returns null when no visible view has the text, so a wrong text fails here with a
      // NullPointerException.
      view.performClick();
      this.idle(100);
   }

   static View find(View view, String text) {
      // contentEquals compares the text as any CharSequence, so styled text matches too; isShown
      // also requires every ancestor to be visible.
      if(view instanceof TextView && text.contentEquals(((TextView)view).getText()) && view.isShown()) {
         return view;
      }
      if(view instanceof ViewGroup) {
         for(int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
            View found = find(((ViewGroup)view).getChildAt(i), text);
            if(found != null) {
               return found;
            }
         }
      }
      return null;
   }
}

/*
 * Hosts the home fragment and a menu panel, and registers itself with the controller for as long
 * as it exists, so network events reach the home screen through onMessage.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.home.HomeFragment;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.duimianmimi.R;

import net.util.Event;

/**
 * The launcher screen: the home fragment, and a side menu panel over it.
 */
public class MainActivity extends TitleBarActivity {
   private HomeFragment homeFragment;
   private View menuView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.menuView = this.findViewById(R.id.main_menu);
      this.menuView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Tapping anywhere on the open menu panel closes it.
            MainActivity.this.showContent();
         }
      });
      this.homeFragment = new HomeFragment();
      // commit() runs the add later, so the fragment may not yet be attached when the first event
      // is forwarded.
      this.getSupportFragmentManager().beginTransaction().add(R.id.main_content, this.homeFragment).commit();
      App.getInstance(this).getController().setMainActivity(this);
   }

   @Override
   protected void onDestroy() {
      // Cleared before the activity goes, pairing the call in onCreate.
      App.getInstance(this).getController().setMainActivity(null);
      super.onDestroy();
   }

   /**
    * Events of the network layer go on to the home screen.
    */
   public void onMessage(Event event) {
      this.homeFragment.onMessage(event);
   }

   public void showMenu() {
      this.menuView.setVisibility(View.VISIBLE);
   }

   public void showContent() {
      this.menuView.setVisibility(View.GONE);
   }
}

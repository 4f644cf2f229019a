/*
 * Lists the plaza posts the controller returns as plain text, and reloads them whenever a
 * plaza-posted broadcast arrives, which also clears App.isSharingToPlaza.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;

import net.pojo.BroadcastActions;

/**
 * The plaza: a plain list of the text of the posts on the server, refreshed when a post is added.
 */
public class PlazaActivity extends BaseActivity {
   private ArrayAdapter<String> adapter;
   private final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // The sharing flag is cleared before reloading, on any broadcast of that action.
         App.isSharingToPlaza = false;
         PlazaActivity.this.refresh();
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ListView listView = new ListView(this);
      this.adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
      listView.setAdapter(this.adapter);
      // Content is set from a view, so BaseActivity.rootView stays unset here.
      this.setContentView(listView);
      this.registerReceiver(this.receiver, new IntentFilter(BroadcastActions.ACTION_PLAZA_POSTED));
      this.refresh();
   }

   @Override
   protected void onDestroy() {
      this.unregisterReceiver(this.receiver);
      super.onDestroy();
   }

   private void refresh() {
      // Each reload starts empty, so posts are not added twice.
      this.adapter.clear();
      for (String post : App.getInstance(this).getController().getPlazaPosts()) {
         // HTML markup is reduced to its text: "<b>hi</b>" shows as "hi".
         this.adapter.add(Html.fromHtml(post).toString());
      }
   }
}

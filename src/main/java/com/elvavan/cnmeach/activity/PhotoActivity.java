/*
 * Shows one user's album and drives it entirely by broadcasts: it registers for the list, download
 * and state-change answers, asks for the list by jid, asks for each missing photo file, and sends
 * album changes with a state code and an index. refreshViews copies the user's photos into
 * photoList and redraws, onPhotosLoaded asks for files, and the change methods show the loading
 * indicator before sending. The grid adapter reads photoList and the files PhotoUtil locates, so a
 * cell turns from placeholder to picture only on a later redraw.
 */
package com.elvavan.cnmeach.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.PhotoUtil;
import com.elvavan.cnmeach.newpack.view.dialog.ListDialog;
import com.elvavan.duimianmimi.R;

import net.pojo.EventActions;
import net.pojo.PhotoInfo;
import net.pojo.User;

import java.io.File;
import java.util.ArrayList;

/**
 * An album in a grid: the "user" extra's, or mine without it. My photos can be set as avatar, moved
 * to the front and deleted; the grid follows the network layer's answers (PhotoReceiver).
 */
public class PhotoActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
   /** The album operations, sent as "state" and answered with it: their index in R.array.photo_states. */
   static final int STATE_AVATAR_SET = 1;
   static final int STATE_MOVED = 2;
   static final int STATE_DELETED = 3;
   /**
    * The adapter's data, replaced as a whole from userInfo's photos by refreshViews.
    */
   final ArrayList<PhotoInfo> photoList = new ArrayList<>();
   BaseAdapter photoAdapter;
   /**
    * Set from PhotoUtil only for my own album; it stays 0 for another user's.
    */
   int maxPhotoCount;
   int photoCount;
   /**
    * Index into R.array.photo_states; it starts at 0, so the first entry shows until it changes.
    */
   int photoState;
   boolean photoOperated;
   boolean photosLoaded;
   boolean myPhotosUpdated;
   boolean isMine;
   User userInfo;
   private TextView stateView;
   private PhotoReceiver receiver;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.userInfo = (User)this.getIntent().getSerializableExtra("user");
      // No "user" extra means my album, which is the only one this screen lets the user change.
      this.isMine = this.userInfo == null;
      if(this.isMine) {
         this.userInfo = App.myInfo;
         this.maxPhotoCount = PhotoUtil.getMaxPhotoCount(App.myInfo);
         // The title is set before setContentView because TitleBarActivity copies it into the
         // title bar while setting the content.
         this.setTitle(R.string.photo_title_mine);
      } else {
         this.setTitle(this.getString(R.string.photo_title_other, this.userInfo.getNickname()));
      }
      this.setContentView(R.layout.photo_activity);
      this.stateView = (TextView)this.findViewById(R.id.photo_state);
      View addButton = this.findViewById(R.id.photo_add);
      addButton.setOnClickListener(new PhotoAddClickListener(this));
      // The add button is in the layout for both cases but is shown only for my album.
      addButton.setVisibility(this.isMine ? View.VISIBLE : View.GONE);
      GridView grid = (GridView)this.findViewById(R.id.photo_grid);
      this.photoAdapter = new PhotoGridAdapter();
      grid.setAdapter(this.photoAdapter);
      grid.setOnItemClickListener(this);
      this.receiver = new PhotoReceiver(this);
      IntentFilter filter = new IntentFilter(EventActions.ACTION_PHOTO_LIST_RECEIVED);
      filter.addAction(EventActions.ACTION_PHOTO_DOWNLOADED);
      filter.addAction(EventActions.ACTION_PHOTO_STATE_CHANGED);
      // Registered before the list request goes out, so its answer cannot arrive unheard;
      // onDestroy unregisters it.
      this.registerReceiver(this.receiver, filter);
      this.showLoading();
      // The loading indicator is shown first; this class never hides it itself.
      this.sendBroadcast(new Intent(EventActions.REQUEST_PHOTO_LIST).putExtra("jid", this.userInfo.getJid()));
   }

   @Override
   protected void onDestroy() {
      this.unregisterReceiver(this.receiver);
      super.onDestroy();
   }

   /**
    * A tap on one of my photos opens its menu (PhotoMenuListener).
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Taps in another user's album do nothing.
      if(this.isMine) {
         ListDialog dialog = ListDialog.create(this, true, this.getString(R.string.photo_menu_title),
               this.getResources().getStringArray(R.array.photo_menu));
         dialog.setOnItemSelectedListener(new PhotoMenuListener(this, position, dialog));
         dialog.show();
      }
   }

   void refreshViews() {
      this.photoList.clear();
      // A user with no photo list gets an empty grid rather than a failure.
      if(this.userInfo.getPhotos() != null) {
         this.photoList.addAll(this.userInfo.getPhotos());
      }
      this.photoAdapter.notifyDataSetChanged();
      // photoState must be a valid index of that array, or this throws.
      this.stateView.setText(this.getResources().getStringArray(R.array.photo_states)[this.photoState]);
   }

   /**
    * Fetches the files of the photos not fetched yet.
    */
   void onPhotosLoaded() {
      for(PhotoInfo photo : this.photoList) {
         // Only files not yet on disk are requested, so calling this again asks only for what is
         // still missing.
         if(!PhotoUtil.getPhotoFile(this, photo.getFileId()).exists()) {
            // One broadcast per missing photo, carrying its file id and view id.
            this.sendBroadcast(new Intent(EventActions.REQUEST_PHOTO_DOWNLOAD).putExtra("fileid", photo.getFileId())
                  .putExtra("viewid", photo.getViewId()));
         }
      }
   }

   void setAvatar(int position) {
      this.changePhoto(STATE_AVATAR_SET, position);
   }

   void moveToFront(int position) {
      this.changePhoto(STATE_MOVED, position);
   }

   /**
    * The confirm dialog of a type; its only type, 2, deletes the photo at the position once confirmed.
    */
   void showConfirmDialog(int type, final int position) {
      // Cancel has no listener, so it only closes the dialog and nothing is sent.
      new AlertDialog.Builder(this).setMessage(R.string.photo_delete_confirm)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  PhotoActivity.this.changePhoto(STATE_DELETED, position);
               }
            }).setNegativeButton(android.R.string.cancel, null).show();
   }

   private void changePhoto(int state, int position) {
      this.showLoading();
      // The index goes out as text: position 4 becomes "4".
      this.sendBroadcast(new Intent(EventActions.REQUEST_PHOTO_CHANGE).putExtra("state", state)
            .putExtra("index", String.valueOf(position)));
   }

   /**
    * A cell shows the photo's fetched file, or the placeholder until then.
    */
   private class PhotoGridAdapter extends BaseAdapter {
      @Override
      public int getCount() {
         return PhotoActivity.this.photoList.size();
      }

      @Override
      public Object getItem(int position) {
         return PhotoActivity.this.photoList.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // A recycled cell keeps its size and scale type, so only new cells set them.
         ImageView view = (ImageView)convertView;
         if(view == null) {
            view = new ImageView(PhotoActivity.this);
            // Cells are a third of the screen width tall, for example 360 px on a screen 1080 px
            // wide.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, App.screenWidth / 3));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
         }
         File file = PhotoUtil.getPhotoFile(PhotoActivity.this, PhotoActivity.this.photoList.get(position).getFileId());
         // Decided again on each draw, so a file fetched later appears once the adapter is
         // notified.
         if(file.exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
         } else {
            view.setImageResource(R.drawable.photo_placeholder);
         }
         return view;
      }
   }
}

/*
 * Registers itself in the constructor for six request actions, so it receives as soon as it is
 * built. onReceive sends each action to a handler that calls the server, turns the JSON reply into
 * model objects and answers. Nearby lists, albums, downloads and album changes are answered with
 * broadcasts. Online lists are answered with Event objects posted to the main thread for
 * mainActivity. The last nearby request is kept so refresh can repeat it, and a parse failure
 * becomes a failure answer for lists and a log warning for photos.
 */
package net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.util.PhotoUtil;

import net.pojo.Actions;
import net.pojo.BroadcastActions;
import net.pojo.EventActions;
import net.pojo.NearbyUser;
import net.pojo.PhotoInfo;
import net.pojo.User;
import net.util.Event;
import net.util.EventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * The app's network layer: takes the request broadcasts of the screens, asks the server and
 * answers with broadcasts, or with events handed to the main screen on the main thread.
 */
public class Controller extends BroadcastReceiver {
   /**
    * Used both to register this receiver and to send every answer broadcast.
    */
   private final Context context;
   private final Server server = Server.load();
   /**
    * Main-looper handler, so Events reach the activity on the UI thread whatever thread ran the
    * request.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Holds the whole intent, so refresh reuses its gender, range and time extras unchanged.
    */
   private Intent lastNearbyRequest;
   /**
    * Null until setMainActivity is called; events delivered while it is null are dropped.
    */
   private MainActivity mainActivity;

   public Controller(Context context) {
      this.context = context;
      IntentFilter filter = new IntentFilter();
      filter.addAction(Actions.REQUEST_NEARBY_LIST);
      filter.addAction(Actions.REQUEST_ONLINE_LIST);
      filter.addAction(EventActions.REQUEST_PHOTO_LIST);
      filter.addAction(EventActions.REQUEST_PHOTO_DOWNLOAD);
      filter.addAction(EventActions.REQUEST_PHOTO_CHANGE);
      filter.addAction(BroadcastActions.ACTION_PLAZA_SHARE);
      context.registerReceiver(this, filter);
   }

   public void setMainActivity(MainActivity activity) {
      this.mainActivity = activity;
   }

   public List<String> getPlazaPosts() {
      return this.server.plazaPosts();
   }

   public String getFileServer() {
      return this.server.fileServer();
   }

   public User getSignedInUser() {
      try {
         JSONObject account = this.server.signedIn();
         // A null account means no one is signed in; an account missing jid, nickname or gender
         // also yields null through the catch.
         return account == null ? null : toUser(account);
      } catch (JSONException e) {
         return null;
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Actions.REQUEST_NEARBY_LIST.equals(action)) {
         // Stored before the request runs, so refresh repeats it even if this attempt fails.
         this.lastNearbyRequest = intent;
         this.requestNearby(intent);
      } else if (Actions.REQUEST_ONLINE_LIST.equals(action)) {
         this.requestOnline(intent);
      } else if (EventActions.REQUEST_PHOTO_LIST.equals(action)) {
         this.requestPhotos(intent.getStringExtra("jid"));
      } else if (EventActions.REQUEST_PHOTO_DOWNLOAD.equals(action)) {
         this.downloadPhoto(intent.getStringExtra("fileid"), intent.getStringExtra("viewid"));
      } else if (EventActions.REQUEST_PHOTO_CHANGE.equals(action)) {
         // state falls back to 0 when missing; index stays text here and is parsed inside
         // changePhotos.
         this.changePhotos(intent.getIntExtra("state", 0), intent.getStringExtra("index"));
      } else if (BroadcastActions.ACTION_PLAZA_SHARE.equals(action)) {
         this.server.postToPlaza(intent.getStringExtra("body"));
         // Sent once postToPlaza returns, so listeners can read the posts again through
         // getPlazaPosts.
         this.context.sendBroadcast(new Intent(BroadcastActions.ACTION_PLAZA_POSTED));
      }
   }

   /**
    * Runs the last nearby request again.
    */
   public void refresh(boolean force, String tag) {
      // Does nothing until a nearby request has been received.
      if (this.lastNearbyRequest != null) {
         this.requestNearby(this.lastNearbyRequest);
      }
   }

   private void requestNearby(Intent request) {
      Intent answer = new Intent(Actions.NEARBY_LIST);
      try {
         // start, end and time must be decimal strings; a missing or malformed one throws
         // NumberFormatException, which becomes the failure broadcast.
         JSONObject result = this.server.nearby(request.getStringExtra("gender"), number(request, "start"),
               number(request, "end"), number(request, "time"));
         ArrayList<NearbyUser> list = new ArrayList<>();
         // A missing field in any row aborts the whole list: getString and getDouble throw
         // JSONException, and the catch replaces the answer.
         JSONArray items = result.getJSONArray("list");
         for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            NearbyUser user = new NearbyUser();
            user.setJid(item.getString("jid"));
            user.setNickname(item.getString("nickname"));
            user.setGender(item.getString("gender"));
            user.setDistance(item.getDouble("distance"));
            list.add(user);
         }
         // NearbyUser is Serializable, so the whole ArrayList travels as one Serializable extra.
         answer.putExtra("list", list);
         answer.putExtra("more", result.getBoolean("more"));
      } catch (JSONException | NumberFormatException e) {
         // A fresh intent, so no partial list or more flag from a half-parsed reply reaches
         // listeners.
         answer = new Intent(Actions.NEARBY_LIST_FAILED);
      }
      // Exactly one broadcast per request, either the list or the failure.
      this.context.sendBroadcast(answer);
   }

   private void requestOnline(Intent request) {
      Event event;
      try {
         JSONObject result = this.server.online(request.getStringExtra("gender"), number(request, "start"),
               number(request, "end"));
         ArrayList<User> users = new ArrayList<>();
         JSONArray items = result.getJSONArray("list");
         for (int i = 0; i < items.length(); i++) {
            users.add(toUser(items.getJSONObject(i)));
         }
         ArrayList<String> ads = new ArrayList<>();
         JSONArray adItems = result.getJSONArray("ads");
         for (int i = 0; i < adItems.length(); i++) {
            ads.add(adItems.getString(i));
         }
         // Success passes 0 and the count as decimal text, so a count of 42 becomes "42".
         event = new Event(EventType.GET_LOOK_LIST, 0, String.valueOf(result.getInt("count")),
               result.getBoolean("more"), users, ads);
      } catch (JSONException | NumberFormatException e) {
         // Failure uses the same event type with 1, the exception message and null lists, so only
         // that number and the nulls set it apart from success.
         event = new Event(EventType.GET_LOOK_LIST, 1, e.getMessage(), false, null, null);
      }
      this.deliver(event);
   }

   private void requestPhotos(String jid) {
      try {
         this.context.sendBroadcast(this.photoAnswer(jid));
      } catch (JSONException e) {
         // A failed parse sends no answer for that album.
         Log.w("Controller", e);
      }
   }

   /**
    * The album of an account: its jid under the key "", its photos under "list".
    */
   private Intent photoAnswer(String jid) throws JSONException {
      ArrayList<PhotoInfo> list = new ArrayList<>();
      // Each photo entry is a file id, and its view id joins the jid and that id: jid u1 and file
      // p7 give u1/p7.
      JSONArray photos = this.server.account(jid).getJSONArray("photos");
      for (int i = 0; i < photos.length(); i++) {
         list.add(new PhotoInfo(photos.getString(i), jid + "/" + photos.getString(i)));
      }
      return new Intent(EventActions.ACTION_PHOTO_LIST_RECEIVED).putExtra("", jid).putExtra("list", list);
   }

   /**
    * Fetches a photo's file (its file id on the file server) into the cache folder.
    */
   private void downloadPhoto(String fileId, String viewId) {
      // The target path depends only on the file id, so a repeat download overwrites the same
      // cached file.
      File file = PhotoUtil.getPhotoFile(this.context, fileId);
      // try-with-resources closes the stream on success and on failure alike.
      try (InputStream in = new URL(App.getAvatarUrl(fileId)).openStream()) {
         // java.nio.file, with Files and Path, is available on Android from API level 26.
         Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
         // The answer carries the saved path and echoes the caller's view id, which PhotoInfo
         // pairs with the file.
         this.context.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_DOWNLOADED).putExtra("path", file.getPath())
               .putExtra("viewid", viewId));
      } catch (IOException e) {
         // Any fetch or write failure is only logged, and no answer broadcast is sent.
         Log.w("Controller", e);
      }
   }

   /**
    * Changes my album; my avatar and its index follow the server's. Answers the state, then the new album.
    */
   private void changePhotos(int state, String index) {
      try {
         // The reply is the updated account; its avatar fields overwrite the local copy before any
         // broadcast goes out.
         JSONObject account = this.server.changePhotos(App.myInfo.getJid(), state, Integer.parseInt(index));
         App.myInfo.setAvatar(account.getString("avatar"));
         App.myInfo.setAvatarIndex(account.getString("avatarIndex"));
         // Two broadcasts follow in order: the state change with the request's own values, then
         // the album, which photoAnswer asks the server for again.
         this.context.sendBroadcast(new Intent(EventActions.ACTION_PHOTO_STATE_CHANGED).putExtra("state", state)
               .putExtra("index", index));
         this.context.sendBroadcast(this.photoAnswer(App.myInfo.getJid()));
      } catch (JSONException e) {
         Log.w("Controller", e);
      }
   }

   private void deliver(final Event event) {
      // Posted rather than called, so onMessage runs on the main thread; mainActivity is read when
      // the post runs, not when it is queued.
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            if (Controller.this.mainActivity != null) {
               Controller.this.mainActivity.onMessage(event);
            }
         }
      });
   }

   private static int number(Intent intent, String key) {
      // Throws NumberFormatException for a missing or non-numeric extra, which both list requests
      // catch.
      return Integer.parseInt(intent.getStringExtra(key));
   }

   /**
    * Shared by getSignedInUser and requestOnline. jid, nickname and gender are required and throw
    * JSONException when absent; avatar takes optString's default and avatarIndex falls back to
    * "0".
    */
   static User toUser(JSONObject account) throws JSONException {
      User user = new User();
      user.setJid(account.getString("jid"));
      user.setNickname(account.getString("nickname"));
      user.setGender(account.getString("gender"));
      user.setAvatar(account.optString("avatar"));
      user.setAvatarIndex(account.optString("avatarIndex", "0"));
      return user;
   }
}

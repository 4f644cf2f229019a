package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server, which can't be had here. It reads its accounts (jid, nickname,
 * gender, location, minutes since last online, avatar, avatar index, photos), its ads and the
 * account this device is signed in as from one plain JSON data file: stubs/server.json, or the
 * file that the system property "server.data" names. It keeps that data in memory, changes it
 * there, and computes every answer from it.
 */
public class Server {
   /** Seen within this many minutes counts as online now. */
   static final int ONLINE_MINUTES = 15;
   final File folder;
   final JSONObject data;
   private final List<String> plaza = new ArrayList<>();

   /** A server with the data file's accounts, as the file holds them now. */
   public static Server load() {
      return new Server(new File(System.getProperty("server.data", "stubs/server.json")));
   }

   Server(File file) {
      try {
         this.folder = file.getAbsoluteFile().getParentFile();
         this.data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      } catch (Exception e) {
         throw new IllegalStateException("server data " + file + ": " + e.getMessage(), e);
      }
   }

   /** The signed-in account, or null when the data names none. */
   public synchronized JSONObject signedIn() throws JSONException {
      return account(data.optString("me"));
   }

   public synchronized JSONObject account(String jid) throws JSONException {
      JSONArray accounts = data.getJSONArray("accounts");
      for (int i = 0; i < accounts.length(); i++) {
         if (accounts.getJSONObject(i).getString("jid").equals(jid)) {
            return accounts.getJSONObject(i);
         }
      }
      return null;
   }

   /** Adds a post (its markup) to the plaza, kept in memory. */
   public synchronized void postToPlaza(String body) {
      plaza.add(body);
   }

   /** The plaza's posts, oldest first. */
   public synchronized List<String> plazaPosts() {
      return new ArrayList<>(plaza);
   }

   /** Where the files named by file ids are served. */
   public String fileServer() {
      return new File(folder, data.optString("files", "files")).toURI().toString();
   }

   /**
    * Other accounts of the gender ("all" = any) seen within the last days, nearest first, the
    * start..end range of them, and whether more remain.
    */
   public synchronized JSONObject nearby(String gender, int start, int end, int days) throws JSONException {
      final JSONObject me = signedIn();
      List<JSONObject> found = select(gender, days * 24 * 60, me.getString("jid"));
      Collections.sort(found, new Comparator<JSONObject>() {
         @Override
         public int compare(JSONObject a, JSONObject b) {
            return Double.compare(distance(me, a), distance(me, b));
         }
      });
      JSONObject answer = page(found, start, end);
      JSONArray list = answer.getJSONArray("list");
      for (int i = 0; i < list.length(); i++) {
         list.getJSONObject(i).put("distance", distance(me, list.getJSONObject(i)));
      }
      return answer;
   }

   /** Accounts of the gender online now: the start..end range, their count, more, and the ads. */
   public synchronized JSONObject online(String gender, int start, int end) throws JSONException {
      List<JSONObject> found = select(gender, ONLINE_MINUTES, null);
      JSONObject answer = page(found, start, end);
      answer.put("count", found.size());
      answer.put("ads", data.optJSONArray("ads") == null ? new JSONArray() : data.getJSONArray("ads"));
      return answer;
   }

   private List<JSONObject> select(String gender, int minutes, String except) throws JSONException {
      if (!"all".equals(gender) && !"female".equals(gender) && !"male".equals(gender)) {
         throw new JSONException("unknown gender " + gender);
      }
      List<JSONObject> found = new ArrayList<>();
      JSONArray accounts = data.getJSONArray("accounts");
      for (int i = 0; i < accounts.length(); i++) {
         JSONObject account = accounts.getJSONObject(i);
         if (!account.getString("jid").equals(except) && account.getInt("seen") <= minutes
               && ("all".equals(gender) || gender.equals(account.getString("gender")))) {
            found.add(account);
         }
      }
      return found;
   }

   private static JSONObject page(List<JSONObject> found, int start, int end) throws JSONException {
      JSONArray list = new JSONArray();
      for (int i = Math.max(start, 0); i < Math.min(end, found.size()); i++) {
         list.put(new JSONObject(found.get(i).toString()));
      }
      return new JSONObject().put("list", list).put("more", end < found.size());
   }

   /**
    * Changes an account's album: state 1 makes photo index the avatar, 2 moves it to the front, 3
    * deletes it. The avatar index follows the avatar's photo. Answers the account.
    */
   public synchronized JSONObject changePhotos(String jid, int state, int index) throws JSONException {
      JSONObject account = account(jid);
      JSONArray photos = account.getJSONArray("photos");
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < photos.length(); i++) {
         list.add(photos.get(i));
      }
      Object avatar = state == 1 ? list.get(index) : account.get("avatar");
      if (state == 2) {
         list.add(0, list.remove(index));
      } else if (state == 3) {
         list.remove(index);
      }
      return account.put("photos", new JSONArray(list)).put("avatar", avatar)
            .put("avatarIndex", String.valueOf(list.indexOf(avatar)));
   }

   /** Great-circle distance in kilometres. */
   static double distance(JSONObject a, JSONObject b) {
      double lat1 = Math.toRadians(a.optDouble("lat")), lat2 = Math.toRadians(b.optDouble("lat"));
      double dLat = lat2 - lat1, dLng = Math.toRadians(b.optDouble("lng") - a.optDouble("lng"));
      double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
      return 6371 * 2 * Math.asin(Math.sqrt(h));
   }
}

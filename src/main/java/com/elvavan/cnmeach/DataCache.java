/*
 * Writes lists into named files of one folder with Java serialization and deletes them again; each
 * save replaces the whole file.
 */
package com.elvavan.cnmeach;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the last online lists in files of the app's cache folder.
 */
public class DataCache {
   private final File folder;

   public DataCache(File folder) {
      this.folder = folder;
   }

   public void clearOnlineAds() {
      // Deleting a file that is not there does nothing, and the result is not checked.
      new File(this.folder, "online_ads").delete();
   }

   public void saveOnlineAds(ArrayList ads) {
      this.save("online_ads", ads);
   }

   public void clearOnlineUsers() {
      new File(this.folder, "online_users").delete();
   }

   public void saveOnlineUsers(ArrayList users) {
      this.save("online_users", users);
   }

   private void save(String name, ArrayList list) {
      // Opening the stream truncates the file, so a failed write leaves it incomplete; elements
      // that are not Serializable fail here, and the error is only printed.
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(this.folder, name)))) {
         out.writeObject(list);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
}

/*
 * Immutable pair of strings, Serializable so that an album travels as an intent extra; Controller
 * builds the view id as jid/fileId.
 */
package net.pojo;

import java.io.Serializable;

/**
 * One photo of an album: its file and the id its downloaded file is answered under.
 */
public class PhotoInfo implements Serializable {
   private final String fileId;
   private final String viewId;

   public PhotoInfo(String fileId, String viewId) {
      this.fileId = fileId;
      this.viewId = viewId;
   }

   public String getFileId() {
      return this.fileId;
   }

   public String getViewId() {
      return this.viewId;
   }
}

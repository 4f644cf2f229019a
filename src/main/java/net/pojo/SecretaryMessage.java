/*
 * Message record whose id, sender, type, body and date are fixed at construction. The larger
 * picture's path and file id are set afterwards through setters.
 */
package net.pojo;

import java.util.Date;

/**
 * One chat message. Type 0 and 32 are text, 3 an image (its body the image data in Base64, its
 * picture path and file id the larger picture).
 */
public class SecretaryMessage {
   /**
    * Public and mutable, with no logic of its own here; it starts false, and callers set and read
    * it directly.
    */
   public boolean matched;
   private String id;
   private String from;
   private int type;
   private String body;
   private Date date;
   /**
    * Stays null until setPicPath is called, as does fileId until setFileId.
    */
   private String picPath;
   private String fileId;

   public SecretaryMessage(String id, String from, int type, String body, Date date) {
      this.id = id;
      this.from = from;
      this.type = type;
      this.body = body;
      this.date = date;
   }

   public String getId() {
      return this.id;
   }

   public String getFrom() {
      return this.from;
   }

   public int getType() {
      return this.type;
   }

   public String getBody() {
      return this.body;
   }

   public Date getDate() {
      return this.date;
   }

   public String getPicPath() {
      return this.picPath;
   }

   public void setPicPath(String picPath) {
      this.picPath = picPath;
   }

   public String getFileId() {
      return this.fileId;
   }

   public void setFileId(String fileId) {
      this.fileId = fileId;
   }
}

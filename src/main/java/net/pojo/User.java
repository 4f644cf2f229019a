/*
 * Serializable user record of jid, nickname, gender, avatar, avatar index and a photo list, read
 * and written only through plain getters and setters. Being Serializable lets it ride in an Intent
 * extra; the tests pass it under the key "user".
 */
package net.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
   private String jid;
   private String nickname;
   private String gender;
   private String avatar;
   /**
    * Kept as a String; the tests read it as the avatar photo's position in the photo list, for
    * example "2" for the third photo.
    */
   private String avatarIndex;
   /**
    * Raw list, so element types are not checked here.
    */
   private ArrayList photos;
   /**
    * Set separately from photos; nothing here keeps the two in step.
    */
   private boolean photosLoaded;

   public String getJid() {
      return this.jid;
   }

   public void setJid(String jid) {
      this.jid = jid;
   }

   public String getNickname() {
      return this.nickname;
   }

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public String getGender() {
      return this.gender;
   }

   public void setGender(String gender) {
      this.gender = gender;
   }

   public String getAvatar() {
      return this.avatar;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   public String getAvatarIndex() {
      return this.avatarIndex;
   }

   public void setAvatarIndex(String avatarIndex) {
      this.avatarIndex = avatarIndex;
   }

   public ArrayList getPhotos() {
      return this.photos;
   }

   public void setPhotos(ArrayList photos) {
      this.photos = photos;
   }

   public boolean isPhotosLoaded() {
      return this.photosLoaded;
   }

   public void setPhotosLoaded(boolean photosLoaded) {
      this.photosLoaded = photosLoaded;
   }
}

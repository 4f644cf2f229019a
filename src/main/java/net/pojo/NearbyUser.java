/*
 * Serializable row of the nearby list, so a whole ArrayList of them can travel in one broadcast
 * extra. Controller fills every field from the server's JSON through the setters.
 */
package net.pojo;

import java.io.Serializable;

public class NearbyUser implements Serializable {
   private String jid;
   private String nickname;
   private String gender;
   private double distance;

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

   /** In kilometres. */
   public double getDistance() {
      return this.distance;
   }

   public void setDistance(double distance) {
      this.distance = distance;
   }
}

/*
 * Action names for sharing a post to the plaza and announcing that it was posted.
 */
package net.pojo;

public class BroadcastActions {
   private static final String PREFIX = "com.elvavan.duimianmimi.";
   /** A post for the plaza: "body" (markup), "color". */
   public static final String ACTION_PLAZA_SHARE = PREFIX + "ACTION_PLAZA_SHARE";
   /** The plaza's posts changed. */
   public static final String ACTION_PLAZA_POSTED = PREFIX + "ACTION_PLAZA_POSTED";
}

/*
 * Intent action names for the nearby and online lists, all built on one shared prefix.
 */
package net.pojo;

public class Actions {
   private static final String PREFIX = "com.elvavan.duimianmimi.";
   /**
    * Controller reads the string extras gender, start, end and time from this request, and answers
    * with NEARBY_LIST or NEARBY_LIST_FAILED.
    */
   public static final String REQUEST_NEARBY_LIST = PREFIX + "REQUEST_NEARBY_LIST";
   public static final String REQUEST_SEARCH_NEARBY = PREFIX + "REQUEST_SEARCH_NEARBY";
   public static final String REQUEST_ONLINE_LIST = PREFIX + "REQUEST_ONLINE_LIST";
   public static final String NEARBY_LIST = PREFIX + "NEARBY_LIST";
   public static final String NEARBY_LIST_FAILED = PREFIX + "NEARBY_LIST_FAILED";
   public static final String NEARBY_USERS_CHANGED = PREFIX + "NEARBY_USERS_CHANGED";
   public static final String NEARBY_REFRESH_COMPLETE = PREFIX + "NEARBY_REFRESH_COMPLETE";
   public static final String NEARBY_RELOAD = PREFIX + "NEARBY_RELOAD";
   public static final String NEARBY_LOAD_COMPLETE = PREFIX + "NEARBY_LOAD_COMPLETE";
}

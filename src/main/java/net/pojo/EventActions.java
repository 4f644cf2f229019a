/*
 * Each request constant pairs with an answer below, for the album list, the downloaded file and
 * the state change, and Controller sends all of them.
 */
package net.pojo;

/**
 * The photo screen's requests to the network layer and its answers.
 */
public class EventActions {
   private static final String PREFIX = "com.elvavan.duimianmimi.";
   /** "jid": whose album. */
   public static final String REQUEST_PHOTO_LIST = PREFIX + "REQUEST_PHOTO_LIST";
   /** "fileid", "viewid": fetch the photo's file. */
   public static final String REQUEST_PHOTO_DOWNLOAD = PREFIX + "REQUEST_PHOTO_DOWNLOAD";
   /** "state" (the operation), "index": change my album. */
   public static final String REQUEST_PHOTO_CHANGE = PREFIX + "REQUEST_PHOTO_CHANGE";
   public static final String ACTION_PHOTO_LIST_RECEIVED = PREFIX + "ACTION_PHOTO_LIST_RECEIVED";
   /**
    * Extras "path" (the saved file) and "viewid" (echoed from the request).
    */
   public static final String ACTION_PHOTO_DOWNLOADED = PREFIX + "ACTION_PHOTO_DOWNLOADED";
   /**
    * Carries the request's state and index, and is sent just before the refreshed album.
    */
   public static final String ACTION_PHOTO_STATE_CHANGED = PREFIX + "ACTION_PHOTO_STATE_CHANGED";
}

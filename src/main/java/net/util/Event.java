/*
 * Immutable carrier of one network answer: a type, a numeric code, an info string, a has-more flag
 * and two lists, all fixed in the constructor and only read afterwards.
 */
package net.util;

import java.util.List;

/**
 * An answer of the network layer, handed to the screens.
 */
public class Event {
   private final EventType type;
   private final int code;
   private final String info;
   private final boolean more;
   /**
    * Both lists are stored as passed, so later changes by the caller show through the getters.
    */
   private final List list;
   private final List extraList;

   public Event(EventType type, int code, String info, boolean more, List list, List extraList) {
      this.type = type;
      this.code = code;
      this.info = info;
      this.more = more;
      this.list = list;
      this.extraList = extraList;
   }

   public EventType getType() {
      return this.type;
   }

   public int getCode() {
      return this.code;
   }

   public String getInfo() {
      return this.info;
   }

   public boolean hasMore() {
      return this.more;
   }

   public List getList() {
      return this.list;
   }

   public List getExtraList() {
      return this.extraList;
   }
}

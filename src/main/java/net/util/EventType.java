package net.util;

/**
 * Event kinds that the tests feed into the home screen's onMessage.
 */
public enum EventType {
   SHOW_NEW_MESSAGE_HINT,
   GET_LOOK_LIST,
   GET_NEARBY_LIST
}

/*
 * Keeps one lastId value shared by the whole process, replaced on each setLastId call.
 */
package com.elvavan.cnmeach.newpack.data.look.list.request;

public class LookListRequest {
   private static String lastId = "";

   public static void setLastId(String id) {
      lastId = id;
   }
}

package wechat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for WeChat, which can't be had here. It takes a share message and answers later on
 * the main thread, as WeChat does after its own screen, with code 0 (sent).
 */
public class WeChat {
   public static final int SESSION = 0;
   public static final int TIMELINE = 1;
   /** The last message taken. */
   public static Message last;

   public static class Message {
      public int scene;
      public String title;
      public String description;
      public String url;
      public Bitmap thumb;
   }

   public interface Callback {
      void onResp(int code);
   }

   public static void send(final Message message, final Callback callback) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            WeChat.last = message;
            callback.onResp(0);
         }
      });
   }
}

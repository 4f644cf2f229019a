/*
 * loadImage first looks in a bitmap map keyed by URL and shared by every instance. On a hit it
 * rounds and shows the bitmap at once. Otherwise a new thread downloads and decodes the picture,
 * stores it in the map and posts the rounded drawable back to the main thread.
 */
package com.elvavan.cnmeach.newpack.view.cacheimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alstudio.view.image.RoundedDrawableBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * An image view that fetches its picture from a URL on a worker thread, keeps it in a memory
 * cache by URL and shows it with rounded corners.
 */
public class NetworkedCacheableImageView extends ImageView {
   /**
    * Static, so all views share one set of bitmaps; worker threads write to it, so every access
    * locks on the map itself.
    */
   private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
   /**
    * Bound to the main looper so the worker thread can hand the drawable to the UI thread, where
    * views may be changed.
    */
   private static final Handler handler = new Handler(Looper.getMainLooper());

   public NetworkedCacheableImageView(Context context) {
      super(context);
   }

   public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Shows the picture at url, rounded by radius. full (full size or a thumbnail) and tag (the
    * caller's name) change nothing here: there is one size of each file.
    */
   public void loadImage(final String url, boolean full, final float radius, String tag) {
      Bitmap cached;
      // Read under the lock because a download thread may be putting into the map at the same
      // moment.
      synchronized (cache) {
         cached = cache.get(url);
      }
      if (cached != null) {
         this.setImageDrawable(new RoundedDrawableBuilder(cached).build(radius));
         return;
      }
      // One new thread per uncached call, so two calls for the same URL made before either
      // finishes both download it.
      new Thread() {
         @Override
         public void run() {
            try {
               InputStream in = new URL(url).openStream();
               final Bitmap bitmap = BitmapFactory.decodeStream(in);
               in.close();
               // decodeStream gives null for data that is no image; nothing is cached then, so a
               // later call tries again.
               if (bitmap == null) {
                  return;
               }
               synchronized (cache) {
                  cache.put(url, bitmap);
               }
               handler.post(new Runnable() {
                  @Override
                  public void run() {
                     NetworkedCacheableImageView.this.setImageDrawable(new RoundedDrawableBuilder(bitmap).build(radius));
                  }
               });
            } catch (Exception e) {
               // no picture at that address: the view keeps what it shows
            }
         }
      }.start();
   }
}

/*
 * Robolectric host that starts the app the way a launcher would: it resolves the manifest's
 * launcher activity and runs it through create, start and resume. It then advances the main looper
 * by a configurable time, so posted and delayed work runs. The decor view is drawn into
 * target/screen.png, and the text of every visible TextView is printed depth-first.
 */
package com.elvavan.cnmeach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: launches the manifest's launcher activity as a launcher would, lets the main
 * looper run, writes target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
   @Test
   public void start() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // The package manager returns the intent for the activity that the manifest marks as
      // launcher; its component names the class to build.
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
      // The run time comes from the system property seconds, for example -Dseconds=10, and
      // defaults to 3 seconds of simulated time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 3)));
      View root = activity.getWindow().getDecorView();
      // The decor view has been laid out by setup, so its size is the window's; the bitmap matches
      // it pixel for pixel.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      // The path is relative to the working directory, so the target folder must already exist.
      try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      print(root);
   }

   private static void print(View view) {
      // A view that is not shown, or that has no on-screen area, ends the walk for its whole
      // subtree, so children of hidden parents are never printed.
      if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
         return;
      }
      // Empty texts are skipped so blank labels don't produce empty lines.
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         System.out.println(((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
         }
      }
   }
}

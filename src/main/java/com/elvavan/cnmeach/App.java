/*
 * Holds process-wide state in static fields that onCreate fills once the process starts: shared
 * preferences, screen size and density, an inflater, the disk cache, and the signed-in user read
 * from the network layer's Controller. Other code reads these statics directly, so they are null
 * or zero until onCreate has run.
 */
package com.elvavan.cnmeach;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import net.Controller;
import net.pojo.User;

/**
 * The application: app-wide state, the signed-in user and the network layer.
 */
public class App extends Application {
   /**
    * Null means signed out; isLoggedIn tests only this field.
    */
   public static User myInfo;
   public static SharedPreferences preferences;
   public static int screenWidth;
   public static int screenHeight;
   public static float screenDensity;
   public static LayoutInflater layoutInflater;
   public static boolean isSharingToPlaza;
   public static DataCache dataCache;
   private static App instance;
   private Controller controller;

   @Override
   public void onCreate() {
      super.onCreate();
      // Set first, since getInstance(null), isConnected and getAvatarUrl all reach the application
      // through this field.
      instance = this;
      preferences = PreferenceManager.getDefaultSharedPreferences(this);
      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
      screenDensity = metrics.density;
      layoutInflater = LayoutInflater.from(this);
      dataCache = new DataCache(this.getCacheDir());
      this.controller = new Controller(this);
      // Read only after the controller exists; the user is whatever the controller reports at
      // start.
      myInfo = this.controller.getSignedInUser();
   }

   public static App getInstance(Context context) {
      // With a context, the result is the cast of its application context; with null, it is the
      // stored instance, which is null before onCreate.
      return context == null ? instance : (App)context.getApplicationContext();
   }

   public Controller getController() {
      return this.controller;
   }

   public static boolean isLoggedIn() {
      return myInfo != null;
   }

   public static boolean isConnected() {
      ConnectivityManager manager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = manager.getActiveNetworkInfo();
      // No active network gives null, which counts as not connected.
      return info != null && info.isConnected();
   }

   /**
    * The file server comes from the "file_server" setting, else from the network layer.
    */
   public static String getAvatarUrl(String fileId) {
      // The id is appended with nothing in between: a server S and an id F give S followed
      // directly by F.
      return preferences.getString("file_server", instance.controller.getFileServer()) + fileId;
   }
}

/*
 * Shows a single picture full screen, preferring a local file path and falling back to loading a
 * file id from the file server.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringHelper;

/**
 * Shows one picture large: the file at the extra "pic_path", else the file of the extra "fileid".
 */
public class ViewLargerPic extends BaseActivity {
   NetworkedCacheableImageView picView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.picView = new NetworkedCacheableImageView(this);
      this.setContentView(this.picView);
      String path = this.getIntent().getStringExtra("pic_path");
      String fileId = this.getIntent().getStringExtra("fileid");
      // A path wins even when a file id is also given; with neither, the view stays empty.
      if (!StringHelper.isEmpty(path)) {
         this.picView.setImageBitmap(BitmapFactory.decodeFile(path));
      } else if (!StringHelper.isEmpty(fileId)) {
         // The URL is built by App.getAvatarUrl: the file server followed by the id.
         this.picView.loadImage(App.getAvatarUrl(fileId), true, 0f, "ViewLargerPic");
      }
   }
}

/*
 * Provides a file path for a default share image, creating the file from a drawable the first
 * time.
 */
package com.elvavan.cnmeach.h;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvavan.cnmeach.App;
import com.elvavan.duimianmimi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageUtils {
	/**
	 * The image shared when none is given: the share_default drawable, written once as a PNG into
	 * the app's cache folder.
	 */
	public static synchronized String getDefaultImagePath() {
		// The null context returns App's stored instance, so this needs App.onCreate to have run.
		App app = App.getInstance(null);
		File file = new File(app.getCacheDir(), "share_default.png");
		// A file already there is reused as it is, even if the drawable differs.
		if (!file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.share_default);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A write failure surfaces unchecked instead of returning a path.
				throw new IllegalStateException(e);
			}
		}
		return file.getAbsolutePath();
	}
}

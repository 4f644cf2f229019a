/*
 * Stand-in for the image library's RoundedDrawableBuilder (outside code that no registry serves):
 * a drawable of the bitmap, its size, with its corners rounded.
 */
package com.alstudio.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Builds a drawable that scales the bitmap to fill its bounds and paints it inside a rectangle
 * whose corners have the given radius. The drawable reports the bitmap's size as its own. build
 * gives null when there is no bitmap.
 */
public class RoundedDrawableBuilder {
   private final Bitmap bitmap;

   public RoundedDrawableBuilder(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   /** Null for no bitmap. */
   public Drawable build(final float radius) {
      if (bitmap == null) {
         return null;
      }
      final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setShader(shader);
      return new Drawable() {
         private final RectF rect = new RectF();

         @Override
         protected void onBoundsChange(Rect bounds) {
            rect.set(bounds);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
         }

         @Override
         public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, radius, radius, paint);
         }

         @Override
         public int getIntrinsicWidth() {
            return bitmap.getWidth();
         }

         @Override
         public int getIntrinsicHeight() {
            return bitmap.getHeight();
         }

         @Override
         public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
         }

         @Override
         public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
         }

         @Override
         public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
         }
      };
   }
}

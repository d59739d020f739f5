/*
 * Makes a downscaled ARGB_8888 copy of the source bitmap through the pipeline's bitmap factory,
 * optionally box-blurs it in place with native code, and returns a new reference to it. The
 * divisor comes from the mode. The radius is the larger of the setting's radius and a fraction of
 * the copy's shorter side. It returns null when the bitmap, the setting or the factory is null.
 */
package com.facebook.drawee.view.bigo.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.view.bigo.BlurReadinessProvider;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public final class BlurUtils {
   @Nullable
   public static CloseableReference<Bitmap> applyBlur(Bitmap sourceBitmap, BlurSetting setting, PlatformBitmapFactory bitmapFactory, Paint paint) {
      CloseableReference<Bitmap> result = null;
      if (sourceBitmap != null && setting != null && bitmapFactory != null) {
         // Despite its name, this variable holds the downscale divisor. Mode 1 and unknown modes
         // keep scaleSize (default 4), mode 2 uses 1 for full size, and mode 3 derives it from the
         // target size.
         int mode = setting.getScaleSize();
         switch (setting.getMode()) {
            case 1: {
               break;
            }
            case 2: {
               mode = 1;
               break;
            }
            case 3: {
               // largest integer downscale that keeps both sides above the target size
               int sw = sourceBitmap.getWidth();
               int sh = sourceBitmap.getHeight();
               int dw = setting.getTargetWidth();
               int dh = setting.getTargetHeight();
               int i;
               // Worked example: a 1000x900 source with a 400x400 target passes at i=1 and i=2
               // (500>400, 450>400) and stops at i=3 (333). The decrement then gives a divisor of
               // 2, so the copy is 500x450.
               for(i = 1; sw / i > dw && sh / i > dh; ++i) {
                  if (i == 0) {
                     ++i;
                     break;
                  }
               }

               // If even the full size is not above the target (for example, a 300x300 source),
               // the loop stops at i=1 and the decrement gives 0. Resetting to 1 keeps the full
               // size and avoids dividing by zero below.
               if (--i == 0) {
                  i = 1;
               }

               mode = i;
               break;
            }
            default: {
               break;
            }
         }

         // Integer division. For example, a 1000x900 source with divisor 4 gives a 250x225 bitmap.
         CloseableReference<Bitmap> valueRef = bitmapFactory.createBitmap(sourceBitmap.getWidth() / mode, sourceBitmap.getHeight() / mode, Bitmap.Config.ARGB_8888);

         try {
            Bitmap resultBitmap = valueRef.get();
            if (paint == null) {
               paint = new Paint();
            }

            Canvas canvas = new Canvas(resultBitmap);
            // A null source rect draws the whole source, scaled to fill the whole destination.
            canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), paint);
            BlurReadiness readiness = setting.readiness;
            // When the setting carries no readiness, the process-wide provider's readiness is used
            // instead.
            if (readiness == null) {
               readiness = BlurReadinessProvider.getInstance().getReadiness();
            }

            // The blur runs when there is no readiness or when it reports not ready. When it
            // reports ready, only the downscaled copy is returned.
            boolean enabled = readiness == null || !readiness.isReady();
            if (enabled && resultBitmap != null && setting != null) {
               int imageRadius2 = 0;
               int imageScale = setting.getImageScale();
               if (imageScale > 0) {
                  int size = Math.min(resultBitmap.getWidth(), resultBitmap.getHeight());
                  // Example: a 250x225 copy with imageScale 10 gives 225 / 10 = 22. With radius 6,
                  // the max below yields 22.
                  imageRadius2 = size / imageScale;
               }

               int iterations = setting.getIterations();
               int blurRadius = setting.getBlurRadius();
               int radius = Math.max(imageRadius2, blurRadius);
               FLog.d("BigoBlurUtils", "usingJni it:%d, radius:%d, scale:%d, mode:%s", iterations, radius, setting.getScaleSize(), setting.getModeName());
               // The radius is clamped to at least 1 before the native call.
               NativeBlurFilter.iterativeBoxBlur(resultBitmap, iterations, Math.max(1, radius));
            }

            // The clone gives the caller its own reference. The finally block closes the local
            // one, so the bitmap outlives this method only through the returned reference, and it
            // is released if drawing or blurring throws.
            result = CloseableReference.cloneOrNull(valueRef);
         } finally {
            CloseableReference.closeSafely(valueRef);
         }
      }

      return result;
   }
}

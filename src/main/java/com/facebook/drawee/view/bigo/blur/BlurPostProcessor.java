/*
 * Fresco postprocessor that blurs each decoded bitmap by delegating to BlurUtils.applyBlur with
 * its fixed setting. It reuses one Paint across process calls. Its cache key depends on the
 * setting's cache flag, so disabling the cache stops postprocessed results being keyed for reuse.
 */
package com.facebook.drawee.view.bigo.blur;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public final class BlurPostProcessor extends BasePostprocessor {
   private final BlurSetting settings;
   private final Uri uri;
   private final Paint paint;

   public BlurPostProcessor(@NonNull Uri uri, @NonNull BlurSetting settings) {
      super();
      Preconditions.checkNotNull(uri);
      Preconditions.checkNotNull(settings);
      this.settings = settings;
      this.uri = uri;
      this.paint = new Paint();
   }

   @Override
   public final String getName() {
      return "BigoBlurPostProcessor";
   }

   @Override
   public final CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
      return BlurUtils.applyBlur(sourceBitmap, this.settings, bitmapFactory, this.paint);
   }

   @Override
   public final CacheKey getPostprocessorCacheKey() {
      if (this.settings.isCacheEnabled()) {
         return new BlurCacheKey(this.uri, this.settings);
      } else {
         // A null postprocessor cache key tells the Fresco pipeline not to cache this
         // postprocessed result.
         return null;
      }
   }
}

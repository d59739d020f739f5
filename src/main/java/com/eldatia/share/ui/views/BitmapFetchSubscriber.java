/*
 * Fresco data subscriber that, once a fetch for a key has finished, copies the decoded bitmap into
 * the shared FrescoTextView.bitmapCache at the requested width and height, then schedules a
 * callback on the owning view's handler. A cache entry already present under the key is kept. The
 * callback is still posted in that case, as long as a usable bitmap came back. Failures are
 * ignored.
 */
package com.eldatia.share.ui.views;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableBitmap;

final class BitmapFetchSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final String key;
    final int width;
    final int height;
    final Runnable callback;
    final FrescoTextView textView;

    BitmapFetchSubscriber(FrescoTextView textViewArg, String key, int width, int height, Runnable callbackArg) {
        super();
        this.textView = textViewArg;
        this.key = key;
        this.width = width;
        this.height = height;
        this.callback = callbackArg;
    }

    @Override
    public final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        Bitmap bitmap = null;
        // Intermediate results are skipped, so only the final image is cached.
        if (dataSource.isFinished()) {
            CloseableReference<CloseableImage> reference = dataSource.getResult();
            if (reference != null) {
                // The image is read through a clone, and both references are closed in finally, so
                // the underlying bitmap must not be used after this block.
                CloseableReference<CloseableImage> clonedReference = reference.clone();
                try {
                    CloseableImage image = clonedReference.get();
                    if ((image instanceof CloseableBitmap)) {
                        bitmap = ((CloseableBitmap)image).getUnderlyingBitmap();
                    }
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        // The scaled copy is stored only the first time a key is seen. A second
                        // fetch for the same key reuses the existing entry.
                        if (FrescoTextView.bitmapCache.get(this.key) == null) {
                            Bitmap scaledBitmap = FrescoTextView.scaleBitmap(bitmap, this.width, this.height);
                            FrescoTextView.bitmapCache.put(this.key, scaledBitmap);
                        }
                        // The callback runs 200 ms later on the view's handler, giving the view a
                        // chance to redraw with the cached bitmap.
                        if (this.callback != null) { //非空
                            this.textView.handler.postDelayed(this
                                            .callback, 200L);
                        }
                    }
                }
                catch (Exception e) {
                }
                finally {
                    reference.close();
                    clonedReference.close();
                }
            }
        }
    }

    /**
     * A failed fetch stores nothing and posts no callback.
     */
    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}

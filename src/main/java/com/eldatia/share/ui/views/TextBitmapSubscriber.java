package com.eldatia.share.ui.views;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that, as the decoded image passes through, stores a copy scaled to width by
 * height in FrescoTextView.bitmapCache under key. It then posts the callback on the view's handler
 * after 100 ms.
 */
final class TextBitmapSubscriber extends BasePostprocessor {
    final String key;
    final int width;
    final int height;
    final Runnable callback;
    final FrescoTextView textView;

    TextBitmapSubscriber(FrescoTextView textViewArg, String key, int width, int height, Runnable callback) {
        super();
        this.textView = textViewArg;
        this.key = key;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public final void process(Bitmap reused, Bitmap bitmap) {
        // BasePostprocessor's default copies the source bitmap into the destination, so the
        // displayed image is left unscaled. Only the cached copy is resized.
        super.process(reused, bitmap);
        // Existing entries win, so a key is scaled and stored at most once while it stays in the
        // cache.
        if (FrescoTextView.bitmapCache.get(this.key) == null) {
            Bitmap scaledBitmap = FrescoTextView.scaleBitmap(bitmap, this.width, this.height);
            FrescoTextView.bitmapCache.put(this.key, scaledBitmap);
        }
        if (this.callback != null) {
            this.textView.handler.postDelayed(this.callback, 100L);
        }
    }
}

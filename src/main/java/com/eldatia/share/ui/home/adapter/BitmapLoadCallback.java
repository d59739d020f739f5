/*
 * Receives a decoded bitmap from the image pipeline for one nearby-video holder and passes it to
 * BitmapSetRunnable on the main thread. A failed load does nothing, so neither the overlay nor the
 * highlight changes.
 */
package com.eldatia.share.ui.home.adapter;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.common.ThreadUtils;

final class BitmapLoadCallback extends BaseBitmapDataSubscriber {
    final NearbyVideoAdapter.NearbyVideoHolder owner;

    BitmapLoadCallback(NearbyVideoAdapter.NearbyVideoHolder nearbyVideoHolder) {
        this.owner = nearbyVideoHolder;
    }

    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }

    @Override
    protected final void onNewResultImpl(Bitmap bitmap) {
        // View changes have to happen on the main thread, so the bitmap is handed to a runnable
        // posted there instead of touching views here.
        ThreadUtils.runOnUiThread(new BitmapSetRunnable(this, bitmap));
    }
}

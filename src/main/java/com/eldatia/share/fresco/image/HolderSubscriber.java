/*
 * Moves image pipeline outcomes onto the UI thread. A result becomes a ResultRunnable that fills
 * the holder and attaches it. A failure becomes a DataSourceRunnable that passes the failed source
 * to onDataSource. FrescoHelper.fetchInto sets both holders before starting the fetch.
 */
package com.eldatia.share.fresco.image;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.common.ThreadUtils;

public abstract class HolderSubscriber extends ImageSubscriber {

    /**
     * Holder that is closed once a new result has been attached; it may be null.
     */
    ImageHolder pendingHolder;
    /**
     * Receives the new reference. ResultRunnable creates one if it is still null.
     */
    ImageHolder holder;

    public final void setPendingHolder(final ImageHolder holder) {
        pendingHolder = holder;
    }

    public final void setHolder(final ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onNewResult(@Nullable final CloseableReference<CloseableImage> result) {
        // The reference, which may be null, passes to the UI thread untouched. Once ResultRunnable
        // stores it in a holder, it is released through ImageHolder.close.
        ThreadUtils.runOnUiThread(new ResultRunnable(this, result));
    }

    @Override
    protected final void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
        ThreadUtils.runOnUiThread(new DataSourceRunnable(this, dataSource));
    }

    @MainThread
    public abstract void onDataSource(final DataSource<CloseableReference<CloseableImage>> dataSource);

    @MainThread
    public abstract void attachHolder(@NonNull final ImageHolder holder);

}

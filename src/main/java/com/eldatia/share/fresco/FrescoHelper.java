/*
 * Wraps the shared image pipeline for loads and cache checks keyed by URL strings. Every entry
 * point reaches the pipeline through FrescoBootstrap, so it exists before use. Memory checks look
 * in the bitmap cache, and disk checks look in the main file cache under an encoded key. fetchInto
 * pairs a new ImageHolder with a HolderSubscriber. The subscriber gets the decoded image either at
 * once from the memory cache or later from a full fetch, then replaces the pending holder on the
 * UI thread.
 */
package com.eldatia.share.fresco;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.SettableDataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FrescoHelper {

    /**
     * Pipeline callbacks for fetches that miss the memory cache run on this single background
     * thread, so they are delivered one after another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A null or empty url is ignored. Only the encoded bytes are fetched into the disk cache and
     * nothing is decoded. The priority decides how this download is ordered against other
     * requests.
     */
    public static void prefetch(final Context context, final String url, final Priority priority) {
        if (!TextUtils.isEmpty(url)) {
            // Build the request
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setRequestPriority(priority)
                    .build();
            FrescoBootstrap.getPipelineFactory().prefetchToDiskCache(request, context);
        }
    }

    public static boolean isInMemoryCache(final String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            // Matches any bitmap cache entry whose URI string equals url exactly, whatever else
            // its key carries.
            final CacheKeyPredicate predicate = new CacheKeyPredicate(url);
            result = FrescoBootstrap.getPipelineFactory().getBitmapMemoryCache().contains(predicate);
        }
        return result;
    }

    /**
     * Checks the bitmap memory cache first. On a hit the subscriber is called synchronously on the
     * caller's thread and null is returned, since no fetch is pending. On a miss a decode is
     * started and its data source is returned; the caller owns that source and must close it.
     */
    private static DataSource<CloseableReference<CloseableImage>> fetchAsync(final Uri url,
                                                                                                 final DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
        // Build the request
        DataSource<CloseableReference<CloseableImage>> dataSource = null;
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final ImagePipeline pipeline = FrescoBootstrap.getPipelineFactory();
        final CloseableReference<CloseableImage> cachedResult =
                pipeline.getBitmapMemoryCache().get(pipeline.getCacheKeyFactory().getBitmapCacheKey(request, null));
        if (CloseableReference.isValid(cachedResult)) {
            final SettableDataSource<CloseableImage> settableSource = SettableDataSource.create();
            settableSource.set(cachedResult);
            // The lookup's own reference is released here. The settable source is then closed in
            // the finally block as soon as onNewResult returns, so a subscriber must clone
            // anything it keeps, as ImageSubscriber does.
            CloseableReference.closeSafely(cachedResult);
            try {
                subscriber.onNewResult(settableSource);
            } finally {
                settableSource.close();
            }
        } else {
            // No caller context is passed with the request.
            dataSource = pipeline.fetchDecodedImage(request, null);
            dataSource.subscribe(subscriber, executor);
        }
        return dataSource;
    }

    public static DataSource<CloseableReference<CloseableImage>> fetchAsync(final String url,
                                                                                                 final DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
        return fetchAsync(Uri.parse(url), subscriber);
    }

    /**
     * Both holders are set on the subscriber before fetchAsync runs, because a memory-cache hit
     * delivers the result during that call. On such a hit, holder.dataSource stays null.
     */
    public static ImageHolder fetchInto(final ImageHolder pendingHolder, final Uri url,
                                        final HolderSubscriber subscriber) {
        final ImageHolder holder = new ImageHolder();
        subscriber.setPendingHolder(pendingHolder);
        subscriber.setHolder(holder);
        holder.dataSource = fetchAsync(url, subscriber);
        return holder;
    }

    public static ImageHolder fetchInto(final ImageHolder pendingHolder, final String url,
                                        final HolderSubscriber subscriber) {
        return fetchInto(pendingHolder, Uri.parse(url), subscriber);
    }

    /**
     * With no pending holder, nothing is released once the result arrives.
     */
    public static ImageHolder fetchInto(final String url, final HolderSubscriber subscriber) {
        return fetchInto(null, Uri.parse(url), subscriber);
    }

    /**
     * Returns -1 when the url is null or empty, is not on disk, or the cached resource is not
     * file-backed. Otherwise it returns the cached file's length in bytes, for example 51200 for a
     * 50 KiB image. It reads the disk, hence the worker-thread annotation.
     */
    @WorkerThread
    public static long getDiskCacheSize(final String url) {
        long ret = -1;
        if (!TextUtils.isEmpty(url)) {
            final ImageRequest request = ImageRequest.fromUri(url);
            final CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            // ImagePipelineFactory.getInstance needs Fresco to be initialized, so this must come
            // before it.
            FrescoBootstrap.ensureInitialized();
            final BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
            if (resource instanceof FileBinaryResource) {
                File file = ((FileBinaryResource) resource).getFile();
                if (file != null) {
                    ret = file.length();
                }
            }
        }
        return ret;
    }

    /**
     * Only the main disk cache is consulted; the small-image disk cache is not checked.
     */
    public static boolean isInDiskCache(final String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            final ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
            final CacheKey key = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(request, null);
            FrescoBootstrap.ensureInitialized();
            result = ImagePipelineFactory.getInstance().getMainFileCache()
                    .hasKey(key);
        }
        return result;
    }

}

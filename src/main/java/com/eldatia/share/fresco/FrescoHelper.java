package com.eldatia.share.fresco;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.common.references.z;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.x.j;
import com.facebook.imagepipeline.y.n;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FrescoHelper {

    /**
     * One background thread delivers all non-cached fetch results, in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void prefetch(final Context context, final String url, final Priority priority) {
        // Empty or null URLs are ignored rather than passed to Uri.parse.
        if (!TextUtils.isEmpty(url)) {
            // Build the request
            final ImageRequest request = ImageRequestBuilder.z(Uri.parse(url))
                    .z(com.facebook.imagepipeline.common.v.y())
                    .z(priority)
                    .l();
            FrescoBootstrap.getPipelineFactory().y(request, context);
        }
    }

    public static boolean isInMemoryCache(final String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            final CacheKeyPredicate predicate = new CacheKeyPredicate(url);
            result = FrescoBootstrap.getPipelineFactory().z().y(predicate);
        }
        return result;
    }

    private static com.facebook.datasource.w<com.facebook.common.references.z<com.facebook.imagepipeline.u.x>> fetchAsync(final Uri url,
                                                                                                 final com.facebook.datasource.a<com.facebook.common.references.z<com.facebook.imagepipeline.u.x>> subscriber) {
        // Build the request
        com.facebook.datasource.w<com.facebook.common.references.z<com.facebook.imagepipeline.u.x>> dataSource = null;
        final ImageRequest request = ImageRequestBuilder.z(url)
                .z(com.facebook.imagepipeline.common.v.y())
                .l();
        final com.facebook.imagepipeline.x.a pipeline = FrescoBootstrap.getPipelineFactory();
        final z<com.facebook.imagepipeline.u.x> cachedResult =
                pipeline.z().z(pipeline.y().z(request, null));
        // On a memory cache hit the subscriber is notified synchronously on the calling thread
        // through a settable source, without a pipeline fetch.
        if (z.z(cachedResult)) {
            final com.facebook.imagepipeline.w.u settableSource = com.facebook.imagepipeline.w.u.b();
            settableSource.z(cachedResult);
            subscriber.z(settableSource);
        } else {
            dataSource = pipeline.z(request, null);
            dataSource.z(subscriber, executor);
        }
        return dataSource;
    }

    public static com.facebook.datasource.w<com.facebook.common.references.z<com.facebook.imagepipeline.u.x>> fetchAsync(final String url,
                                                                                                 final com.facebook.datasource.a<com.facebook.common.references.z<com.facebook.imagepipeline.u.x>> subscriber) {
        return fetchAsync(Uri.parse(url), subscriber);
    }

    public static ImageHolder fetchInto(final ImageHolder pendingHolder, final Uri url,
                                        final HolderSubscriber subscriber) {
        // A fresh holder is always returned; the pending holder is closed only once a result
        // arrives.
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

    public static ImageHolder fetchInto(final String url, final HolderSubscriber subscriber) {
        return fetchInto(null, Uri.parse(url), subscriber);
    }

    /**
     * Looks up the disk cache directly, so call it off the main thread.
     */
    @WorkerThread
    public static long getDiskCacheSize(final String url) {
        // Returns -1 for an empty URL, a cache miss, or a resource without a file.
        long ret = -1;
        if (!TextUtils.isEmpty(url)) {
            final ImageRequest request = ImageRequest.z(url);
            final com.facebook.cache.common.z key = n.z().z(request);
            final com.facebook.z.z resource = j.z().x().z(key);
            if (resource instanceof com.facebook.z.y) {
                File file = ((com.facebook.z.y) resource).x();
                if (file != null) {
                    ret = file.length();
                }
            }
        }
        return ret;
    }

    public static boolean isInDiskCache(final String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            final ImageRequest request = ImageRequest.z(Uri.parse(url));
            final com.facebook.cache.common.z key = n.z()
                    .z(request);

            result = j.z().x()
                    .w(key);
        }
        return result;
    }

}

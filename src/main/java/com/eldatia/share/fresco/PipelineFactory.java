/*
 * Builds the single image pipeline configuration used to start Fresco. It sets memory limits from
 * CacheSizes, two size-capped disk caches in the external cache directory, downsampling and the
 * shared trim registry. Network loads go through StatFetcher, which runs the app's OkHttp client
 * and wraps each callback in a StatConsumer that reports HTTP and traffic statistics.
 */
package com.eldatia.share.fresco;

import android.content.Context;
import android.os.Build;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;

public final class PipelineFactory {

    /**
     * Built once and then reused. FrescoBootstrap calls getPipeline under its lock.
     */
    private static ImagePipelineConfig pipelineConfig;

    /**
     * After the first build, the context and registry arguments are ignored and the cached
     * configuration is returned.
     */
    public static ImagePipelineConfig getPipeline(final Context context, final com.facebook.common.memory.MemoryTrimmableRegistry trimmable) {
        if (pipelineConfig == null) {
            final ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new StatFetcher(ServiceRegistry.get(HttpClient.class).getClient()));
            try {
                // The arguments are, in order: max cache bytes, max entries, eviction queue bytes,
                // eviction queue entries and max entry bytes. Entries are unlimited from Lollipop
                // on and capped at 300 below it.
                final MemoryCacheParams cache = new MemoryCacheParams(
                        CacheSizes.bitmapCacheSize,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Integer.MAX_VALUE : 300,
                        CacheSizes.smallBitmapCacheSize,
                        Integer.MAX_VALUE,
                        Integer.MAX_VALUE
                );
                // The main disk cache is capped at 4 MiB and the small-image disk cache at 1 MiB.
                // Both live in the external cache directory under separate folder names.
                builder.setBitmapMemoryCacheParamsSupplier(new ConstantSupplier(cache))
                        .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getExternalCacheDir())
                                .setBaseDirectoryName("fresco_cache")
                                .setMaxCacheSize(4L * 1024L * 1024L) // max disk cache size
                                .build())
                        .setSmallImageDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getExternalCacheDir())
                                .setBaseDirectoryName("fresco_cache_small")
                                .setMaxCacheSize(1024L * 1024L) // small image disk cache size
                                .build())
                        .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig());
            } catch (Exception ignored) {
            }
            // These settings sit outside the try block, so they still apply if building the cache
            // settings throws.
            builder.setDownsampleEnabled(true);
            builder.setMemoryTrimmableRegistry(trimmable);
            pipelineConfig = builder.build();
        }
        return pipelineConfig;
    }

    /**
     * Fetches over the app's OkHttp client and hooks each request into HTTP statistics.
     */
    static final class StatFetcher extends OkHttpNetworkFetcher {

        public StatFetcher(final okhttp3.OkHttpClient client) {
            super(client);
        }

        @Override
        public final void fetch(final OkHttpNetworkFetcher.OkHttpNetworkFetchState context, final NetworkFetcher.Callback consumer) {
            final String url= context.getUri().toString();
            // The record may be null. StatConsumer checks for that before reporting.
            final HttpStatManager.HttpStatRecord stat = HttpStatManager.getInstance()
                    .getRecord(context.getUri().toString());
            super.fetch(context, new StatConsumer(this, consumer, stat, context, url));
        }

    }

}

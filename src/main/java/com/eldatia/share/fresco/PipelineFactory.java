package com.eldatia.share.fresco;

import android.content.Context;
import android.os.Build;

import com.facebook.imagepipeline.producers.aw;
import com.facebook.imagepipeline.x.e;
import com.facebook.imagepipeline.y.ac;
import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;

public final class PipelineFactory {

    /**
     * Built once and reused; the check below is not synchronized, so callers go through
     * FrescoBootstrap's lock.
     */
    private static e pipelineConfig;

    public static e getPipeline(final Context context, final com.facebook.common.memory.x trimmable) {
        if (pipelineConfig == null) {
            final e.z builder = e.z(context).z(new StatFetcher(ServiceRegistry.get(HttpClient.class).getClient()));
            try {
                // Memory cache limits come from CacheSizes; before Lollipop the entry count is
                // capped at 300, later it is unbounded.
                final ac cache = new ac(
                        CacheSizes.bitmapCacheSize,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Integer.MAX_VALUE : 300,
                        CacheSizes.smallBitmapCacheSize,
                        Integer.MAX_VALUE
                );
                // If any of this setup throws, the exception is ignored and the builder keeps its
                // defaults for the parts not applied.
                builder.z(new ConstantSupplier(cache))
                        .z(com.facebook.cache.disk.x.z(context)
                                .z(context.getExternalCacheDir())
                                .z("fresco_cache")
                                .z(4L * 1024L * 1024L) // max disk cache size
                                .z())
                        .y(com.facebook.cache.disk.x.z(context)
                                .z(context.getExternalCacheDir())
                                .z("fresco_cache_small")
                                .z(1024L * 1024L) // small image disk cache size
                                .z())
                        .z(new com.facebook.imagepipeline.decoder.b());
            } catch (Exception ignored) {
            }
            builder.z();
            builder.z(trimmable);
            pipelineConfig = builder.y();
        }
        return pipelineConfig;
    }

    /**
     * Fetcher that looks up an existing stat record by URL and routes callbacks through
     * StatConsumer.
     */
    static final class StatFetcher extends com.facebook.imagepipeline.backends.okhttp3.z {

        public StatFetcher(final okhttp3.ac client) {
            super(client);
        }

        @Override
        public final void z(final com.facebook.imagepipeline.backends.okhttp3.z.z_2 context, final aw.z consumer) {
            final String url= context.v().toString();
            // May be null when no record was registered for this URL; StatConsumer checks for
            // that.
            final HttpStatManager.HttpStatRecord stat = HttpStatManager.getInstance()
                    .getRecord(context.v().toString());
            super.z(context, new StatConsumer(this, consumer, stat, context, url));
        }

    }

}

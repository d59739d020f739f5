/*
 * Hands the pipeline one fixed set of memory cache parameters, so the cache limits never change
 * after setup.
 */
package com.eldatia.share.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * get returns the same instance each time the pipeline asks. The limits stay at whatever
 * PipelineFactory computed at startup.
 */
final class ConstantSupplier implements Supplier<MemoryCacheParams> {

    final MemoryCacheParams value;

    ConstantSupplier(final MemoryCacheParams value) {
        this.value = value;
    }

    @Override
    public final MemoryCacheParams get() {
        return value;
    }

}

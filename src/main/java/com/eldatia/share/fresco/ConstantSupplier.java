package com.eldatia.share.fresco;

import com.facebook.common.internal.c;
import com.facebook.imagepipeline.y.ac;

/**
 * Supplier that always returns the same cache parameters object given at construction.
 */
final class ConstantSupplier implements c {

    final ac value;

    ConstantSupplier(final ac value) {
        this.value = value;
    }

    @Override
    public final Object z() {
        return value;
    }

}

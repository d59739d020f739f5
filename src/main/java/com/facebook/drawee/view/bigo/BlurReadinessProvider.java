/*
 * Lazily created singleton that hands out a BlurReadiness by asking its supplier on every call.
 * The value is whatever the supplier yields at that moment; nothing is cached here.
 */
package com.facebook.drawee.view.bigo;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.bigo.blur.BlurReadiness;

/**
 * 单例，通过供应者提供可选的配置值
 */
public final class BlurReadinessProvider {

    /**
     * Never assigned within this class, so getReadiness() returns null unless it is set elsewhere.
     */
    private Supplier<BlurReadiness> supplier;

    public static BlurReadinessProvider getInstance() {
        return Holder.INSTANCE;
    }

    public final BlurReadiness getReadiness() {
        // A null supplier gives null rather than an error; callers must allow for that.
        return supplier == null ? null : supplier.get();
    }

    /**
     * Private, so the Holder instance is the only one that exists.
     */
    private BlurReadinessProvider() {
    }

    /**
     * Holder class: the instance is made on first use of getInstance(), and class loading makes
     * that thread-safe.
     */
    private static final class Holder {
        private static final BlurReadinessProvider INSTANCE = new BlurReadinessProvider();
    }
}

package com.facebook.drawee.view.bigo;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.bigo.blur.BlurReadiness;

/**
 * 单例，通过供应者提供可选的配置值
 */
public final class z_2 {

    /**
     * Never assigned within this class, so y() returns null unless it is set elsewhere.
     */
    private Supplier<BlurReadiness> supplier;

    public static z_2 z() {
        return z.INSTANCE;
    }

    public final BlurReadiness y() {
        // A null supplier gives null rather than an error; callers must allow for that.
        return supplier == null ? null : supplier.get();
    }

    private z_2() {
    }

    /**
     * Holder class: the instance is made on first use of z(), and class loading makes that
     * thread-safe.
     */
    private static final class z {
        private static final z_2 INSTANCE = new z_2();
    }
}

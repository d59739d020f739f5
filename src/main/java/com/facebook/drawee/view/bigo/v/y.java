package com.facebook.drawee.view.bigo.v;

/**
 * Webp加载时的配置选项
 */
public final class y {

    /**
     * Fixed when built; false unless the builder's z() was called.
     */
    private final boolean webpIncrease;

    public y(z builder) {
        webpIncrease = builder.increase;
    }

    public final boolean z() {
        return webpIncrease;
    }

    public static final class z {

        private boolean increase;

        /**
         * Package-private, so only this package can create one.
         */
        z() {}

        public final z z() {
            increase = true;
            return this;
        }
    }
}

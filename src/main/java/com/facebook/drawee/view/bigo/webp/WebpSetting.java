/*
 * Immutable holder of one flag, built from a builder that can only switch it on. A built setting
 * is therefore true exactly when enableWebpIncrease() ran before it was constructed.
 */
package com.facebook.drawee.view.bigo.webp;

/**
 * Webp加载时的配置选项
 */
public final class WebpSetting {

    /**
     * Fixed when built; false unless the builder's enableWebpIncrease() was called.
     */
    private final boolean webpIncrease;

    public WebpSetting(WebpSettingBuilder builder) {
        webpIncrease = builder.increase;
    }

    public final boolean isWebpIncrease() {
        return webpIncrease;
    }

    public static final class WebpSettingBuilder {

        private boolean increase;

        /**
         * Package-private, so only this package can create one.
         */
        WebpSettingBuilder() {}

        /**
         * Calling it more than once has the same effect as calling it once.
         */
        public final WebpSettingBuilder enableWebpIncrease() {
            increase = true;
            return this;
        }
    }
}

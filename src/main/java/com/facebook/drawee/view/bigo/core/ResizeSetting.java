/*
 * Immutable resize configuration made from a mutable builder: applyAttributes edits the builder,
 * and applyToRequest reads the built instance. Width and height are pixel values, and zero or less
 * means the view's own size is used instead. The builder starts at 0 and false, so an untouched
 * builder yields resizing off.
 */
package com.facebook.drawee.view.bigo.core;

/**
 * 按照采集View尺寸缩放图片的配置项
 */
public final class ResizeSetting {

    private final int width;
    private final int height;
    private final boolean resizeEnabled;
    private final boolean autoResize;

    /**
     * Copies the builder's values, so later builder changes do not affect this instance.
     */
    public ResizeSetting(ResizeSettingBuilder builder) {
        width = builder.width;
        height = builder.height;
        resizeEnabled = builder.resizeEnabled;
        autoResize = builder.autoResize;
    }

    public static ResizeSettingBuilder newBuilder() {
        return new ResizeSettingBuilder();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * When false, width and height are ignored and no resize is requested.
     */
    public final boolean isResizeEnabled() {
        return resizeEnabled;
    }


    public static final class ResizeSettingBuilder {

        /**
         * With the default of 0 counting as unset, a builder that has only the enabled flag set
         * makes the request use the view's size.
         */
        private int width;
        private int height;
        private boolean resizeEnabled;
        private boolean autoResize;

        /* package */ResizeSettingBuilder() {
        }

        /**
         * No range check: -1 or 0 can be stored, and either later means the view size is used.
         */
        public final ResizeSettingBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final ResizeSettingBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Independent of autoResize; applyAttributes sets both, so the stored flag is always true
         * when auto is on.
         */
        public final ResizeSettingBuilder setResizeEnabled(boolean resizeEnabled) {
            this.resizeEnabled = resizeEnabled;
            return this;
        }

        /**
         * There is no way to turn auto-resize off again on a builder.
         */
        public final ResizeSettingBuilder enableAutoResize() {
            autoResize = true;
            return this;
        }

        public final boolean isResizeEnabled() {
            return resizeEnabled;
        }

        public final boolean isAutoResize() {
            return autoResize;
        }

        /**
         * Returns an independent builder with the same four values, so edits to one do not change
         * the other.
         */
        public final ResizeSettingBuilder copy() {
            ResizeSettingBuilder builder = ResizeSetting.newBuilder();
            builder.width = width;
            builder.height = height;
            builder.resizeEnabled = resizeEnabled;
            builder.autoResize = autoResize;
            // Returns the new builder, leaving this one untouched.
            return builder;
        }

    }
}

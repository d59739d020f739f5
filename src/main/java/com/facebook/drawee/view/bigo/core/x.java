package com.facebook.drawee.view.bigo.core;

/**
 * 按照采集View尺寸缩放图片的配置项
 */
public final class x {

    private final int width;
    private final int height;
    private final boolean resizeEnabled;
    private final boolean autoResize;

    /**
     * Copies the builder's values, so later builder changes do not affect this instance.
     */
    public x(z builder) {
        width = builder.width;
        height = builder.height;
        resizeEnabled = builder.resizeEnabled;
        autoResize = builder.autoResize;
    }

    public static z z() {
        return new z();
    }

    public final int y() {
        return width;
    }

    public final int x() {
        return height;
    }

    /**
     * When false, width and height are ignored and no resize is requested.
     */
    public final boolean w() {
        return resizeEnabled;
    }


    public static final class z {

        private int width;
        private int height;
        private boolean resizeEnabled;
        private boolean autoResize;

        /* package */z() {
        }

        public final z z(int width) {
            this.width = width;
            return this;
        }

        public final z y(int height) {
            this.height = height;
            return this;
        }

        public final z z(boolean resizeEnabled) {
            this.resizeEnabled = resizeEnabled;
            return this;
        }

        /**
         * There is no way to turn auto-resize off again on a builder.
         */
        public final z z() {
            autoResize = true;
            return this;
        }

        public final boolean y() {
            return resizeEnabled;
        }

        public final boolean x() {
            return autoResize;
        }

        /**
         * Returns an independent builder with the same four values, so edits to one do not change
         * the other.
         */
        public final z w() {
            z builder = x.z();
            builder.width = width;
            builder.height = height;
            builder.resizeEnabled = resizeEnabled;
            builder.autoResize = autoResize;
            return builder;
        }

    }
}

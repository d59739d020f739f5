/*
 * Reads the resize attributes of a BigoImageView into the options builder, then turns the built
 * options into ResizeOptions on an image request. The view's current size fills in any missing
 * side. applyAttributes must run before deferLoad, because deferLoad reads the builder's auto
 * flag. The options must be built from that builder before applyToRequest reads getResizeSetting.
 * Auto-resize links the steps, since the view's size is only usable once it has been measured.
 */
package com.facebook.drawee.view.bigo.core;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.facebook.drawee.R;
import com.facebook.drawee.view.bigo.BigoImageView;
import com.facebook.drawee.view.bigo.AttributeUtils;
import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * {@link com.facebook.drawee.view.bigo.BigoImageView}对缩放处理。
 */
public final class ResizeAttributeApplier extends ViewHostAttributes {

    /**
     * The view is kept as the host through ViewHostAttributes, so size queries and scheduling go
     * through ImageViewHost.
     */
    public ResizeAttributeApplier(@NonNull BigoImageView target) {
        super(target);
    }
    @Override
    public final void applyAttributes(BlurOptions.BlurOptionsBuilder builder, TypedArray array) {
        if (builder != null && array != null) {
            // Creates and attaches resize settings when none exist, so the values read below are
            // kept.
            ResizeSetting.ResizeSettingBuilder resizeBuilder = builder.getResizeSettingBuilder();
            if (resizeBuilder == null) {
                resizeBuilder = ResizeSetting.newBuilder();
                builder.setResizeSettingBuilder(resizeBuilder);
            }

            // A missing attribute keeps the builder's earlier value instead of resetting it to
            // false.
            boolean resizeEnabled = AttributeUtils.hasValue(array, R.styleable.BigoImageView_resizeEnable) ?
                    array.getBoolean(R.styleable.BigoImageView_resizeEnable, false) : resizeBuilder.isResizeEnabled();

            // -1 marks a missing dimension. With only one of the two given, neither is stored: for
            // example, width 100 without a height leaves the builder's width as it was.
            int width = AttributeUtils.hasValue(array, R.styleable.BigoImageView_resizeWidth) ?
                    array.getDimensionPixelSize(R.styleable.BigoImageView_resizeWidth, -1) : -1;

            int height = AttributeUtils.hasValue(array, R.styleable.BigoImageView_resizeHeight) ?
                    array.getDimensionPixelSize(R.styleable.BigoImageView_resizeHeight, -1) : -1;

            // A fixed size is applied only when both dimensions are given; giving both also turns
            // resizing on.
            if (width != -1 && height != -1) {
                resizeBuilder.setWidth(width);
                resizeBuilder.setHeight(height);
                resizeEnabled = true;
            }

            // Like resizeEnable, a missing resizeAuto keeps the builder's earlier auto flag. An
            // explicit false cannot clear an auto flag that is already set, because the builder
            // has no way to turn it off.
            boolean autoSize = AttributeUtils.hasValue(array, R.styleable.BigoImageView_resizeAuto) ?
                    array.getBoolean(R.styleable.BigoImageView_resizeAuto, false) : resizeBuilder.isAutoResize();

            // Auto sizing always turns resizing on, whatever resizeEnable says.
            if (autoSize) {
                resizeEnabled = true;
            }

            if (autoSize) {
                resizeBuilder.setResizeEnabled(true);
                resizeBuilder.enableAutoResize();
            } else {
                // Without auto, the stored flag is resizeEnable if given, or true when both sizes
                // were given, or else the builder's earlier value.
                resizeBuilder.setResizeEnabled(resizeEnabled);
            }
        }
    }

    @Override
    public final void applyToRequest(ImageRequestBuilder request, BlurOptions options) {
        if (request != null && options != null) {
            // Used without a null check, so the options must always carry a ResizeSetting at this
            // point.
            ResizeSetting resizeOptions = options.getResizeSetting();
            if (resizeOptions.isResizeEnabled()) {
                // Example: a stored width 200, a height of -1 and a 720x1280 view give
                // ResizeOptions(200, 1280).
                int width = resizeOptions.getWidth();
                int height = resizeOptions.getHeight();
                // A size of zero or less, for example unset or -1, falls back to the view's
                // current size.
                if (width <= 0) {
                    width = host.getViewWidth();
                }

                if (height <= 0) {
                    height = host.getViewHeight();
                }

                // If either side is still unknown, for example the view is not yet measured, no
                // resize is set.
                if (width > 0 && height > 0) {
                    request.setResizeOptions(new ResizeOptions(width, height));
                }
            }
        }
    }

    @Override
    public final boolean deferLoad(BlurOptions.BlurOptionsBuilder builder) {
        // A true result is matched by exactly one DeferredStepDone scheduled below.
        boolean resize = false;
        if (builder != null) {
            ResizeSetting.ResizeSettingBuilder resizeBuilder = builder.getResizeSettingBuilder();
            // Only auto-resize defers loading, since the view's size has to be known first.
            if (resizeBuilder != null && resizeBuilder.isAutoResize()) {
                resize = true;
            }
        }

        if (resize) {
            // The deferred step runs through the view's scheduling, and its completion reaches the
            // view's onDeferredStepDone().
            host.runBeforeNextDraw(new DeferredStepDone(this));
        }
        return resize;
    }
}

package com.facebook.drawee.view.bigo.core;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.facebook.drawee.R;
import com.facebook.drawee.view.bigo.BigoImageView;
import com.facebook.drawee.view.bigo.y_2;
import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * {@link com.facebook.drawee.view.bigo.BigoImageView}对缩放处理。
 */
public final class z extends com.facebook.drawee.view.bigo.x.z {

    public z(@NonNull BigoImageView target) {
        super(target);
    }
    @Override
    public final void applyAttributes(BlurOptions.BlurOptionsBuilder builder, TypedArray array) {
        if (builder != null && array != null) {
            // Creates and attaches resize settings when none exist, so the values read below are
            // kept.
            x.z builder1 = builder.getProcessorBuilder();
            if (builder1 == null) {
                builder1 = x.z();
                builder.setProcessorBuilder(builder1);
            }

            // A missing attribute keeps the builder's earlier value instead of resetting it to
            // false.
            boolean resizeEnabled = y_2.z(array, R.styleable.BigoImageView_resizeEnable) ?
                    array.getBoolean(R.styleable.BigoImageView_resizeEnable, false) : builder1.y();

            int width = y_2.z(array, R.styleable.BigoImageView_resizeWidth) ?
                    array.getDimensionPixelSize(R.styleable.BigoImageView_resizeWidth, -1) : -1;

            int height = y_2.z(array, R.styleable.BigoImageView_resizeHeight) ?
                    array.getDimensionPixelSize(R.styleable.BigoImageView_resizeHeight, -1) : -1;

            // A fixed size is applied only when both dimensions are given; giving both also turns
            // resizing on.
            if (width != -1 && height != -1) {
                builder1.z(width);
                builder1.y(height);
                resizeEnabled = true;
            }

            boolean autoSize = y_2.z(array, R.styleable.BigoImageView_resizeAuto) ?
                    array.getBoolean(R.styleable.BigoImageView_resizeAuto, false) : builder1.x();

            // Auto sizing always turns resizing on, whatever resizeEnable says.
            if (autoSize) {
                resizeEnabled = true;
            }

            if (autoSize) {
                builder1.z(true);
                builder1.z();
            } else {
                builder1.z(resizeEnabled);
            }
        }
    }

    @Override
    public final void applyToRequest(ImageRequestBuilder request, BlurOptions options) {
        if (request != null && options != null) {
            x resizeOptions = options.getProcessorFactory();
            if (resizeOptions.w()) {
                int width = resizeOptions.y();
                int height = resizeOptions.x();
                // A size of zero or less, for example unset or -1, falls back to the view's
                // current size.
                if (width <= 0) {
                    width = z.getViewWidth();
                }

                if (height <= 0) {
                    height = z.getViewHeight();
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
    public final boolean isBlurDisabled(BlurOptions.BlurOptionsBuilder builder) {
        boolean resize = false;
        if (builder != null) {
            x.z builder1 = builder.getProcessorBuilder();
            // Only auto-resize defers loading, since the view's size has to be known first.
            if (builder1 != null && builder1.x()) {
                resize = true;
            }
        }

        if (resize) {
            // The deferred step runs through the view's scheduling, and its completion reaches the
            // view's z().
            z.z(new y(this));
        }
        return resize;
    }
}

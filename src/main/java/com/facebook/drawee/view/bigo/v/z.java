package com.facebook.drawee.view.bigo.v;

import android.content.res.TypedArray;

import com.facebook.drawee.R;
import com.facebook.imagepipeline.common.u;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * {@link com.facebook.drawee.view.bigo.BigoImageView}对Webp的处理。
 */
public final class z implements com.facebook.drawee.view.bigo.x.y {

    @Override
    public final void z(com.facebook.drawee.view.bigo.y.z.z_2 builder, TypedArray array) {
        if (builder != null && array != null) {
            // Only a true attribute changes anything; false or missing leaves the options as they
            // are.
            boolean webpIncrease = array.getBoolean(R.styleable.BigoImageView_webpIncrease, false);
            if (webpIncrease) {
                y.z optionsBuilder = builder.x();
                if (optionsBuilder == null) {
                    optionsBuilder = new y.z();
                }
                optionsBuilder.z();
            }
        }
    }

    @Override
    public final void z(ImageRequestBuilder request, com.facebook.drawee.view.bigo.y.z options) {
        if (request != null && options != null) {
            y webpOptions = options.x();
            if (webpOptions != null && webpOptions.z()) {
                // Requests with the option set get both the flag and a fresh u instance.
                request.z(true).z(new u());
            }
        }
    }

    @Override
    public final boolean z(com.facebook.drawee.view.bigo.y.z.z_2 builder) {
        // Never defers loading, so it never adds to the view's pending count.
        return false;
    }
}

/*
 * Turns the webpIncrease attribute of a BigoImageView into a WebpSetting flag, and later into
 * request settings. applyAttributes only ever switches the flag on, and it creates a WebpSetting
 * builder when the options have none. applyToRequest reads the built setting, which may be absent.
 * The class keeps no fields, so it carries no state between views or calls.
 */
package com.facebook.drawee.view.bigo.webp;

import android.content.res.TypedArray;

import com.facebook.drawee.R;
import com.facebook.drawee.view.bigo.core.BlurAttributes;
import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * {@link com.facebook.drawee.view.bigo.BigoImageView}对Webp的处理。
 */
public final class WebpAttributeApplier implements BlurAttributes {

    @Override
    public final void applyAttributes(BlurOptions.BlurOptionsBuilder builder, TypedArray array) {
        if (builder != null && array != null) {
            // Only a true attribute changes anything; false or missing leaves the options as they
            // are.
            boolean webpIncrease = array.getBoolean(R.styleable.BigoImageView_webpIncrease, false);
            if (webpIncrease) {
                WebpSetting.WebpSettingBuilder optionsBuilder = builder.getWebpSettingBuilder();
                if (optionsBuilder == null) {
                    optionsBuilder = new WebpSetting.WebpSettingBuilder();
                    builder.setWebpSettingBuilder(optionsBuilder);
                }
                optionsBuilder.enableWebpIncrease();
            }
        }
    }

    @Override
    public final void applyToRequest(ImageRequestBuilder request, BlurOptions options) {
        if (request != null && options != null) {
            WebpSetting webpOptions = options.getWebpSetting();
            // A null setting, or one with the flag off, leaves the request unchanged.
            if (webpOptions != null && webpOptions.isWebpIncrease()) {
                // Requests with the option set get progressive rendering and fresh default decode
                // options.
                request.setProgressiveRenderingEnabled(true).setImageDecodeOptions(new ImageDecodeOptionsBuilder().build());
            }
        }
    }

    @Override
    public final boolean deferLoad(BlurOptions.BlurOptionsBuilder builder) {
        // Never defers loading, so it never adds to the view's pending count.
        return false;
    }
}

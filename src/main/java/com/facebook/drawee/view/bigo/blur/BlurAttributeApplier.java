/*
 * Copies blur values from a view's XML attributes into the blur sub-builder of a
 * BlurOptionsBuilder. Later, it attaches a BlurPostProcessor to an image request when the built
 * BlurSetting asks for a blur. applyAttributes creates the blur sub-builder lazily, so values read
 * from attributes are layered onto any builder already set on the options. deferLoad returns
 * false, so this implementation never asks for loading to be postponed.
 */
package com.facebook.drawee.view.bigo.blur;

import android.content.res.TypedArray;
import android.net.Uri;

import com.facebook.drawee.R;
import com.facebook.drawee.view.bigo.AttributeUtils;
import com.facebook.drawee.view.bigo.blur.BlurSetting.BlurSettingBuilder;
import com.facebook.drawee.view.bigo.core.BlurAttributes;
import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.drawee.view.bigo.options.BlurOptions.BlurOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class BlurAttributeApplier implements BlurAttributes {
   public BlurAttributeApplier() {
      super();
   }

   @Override
   public final void applyAttributes(BlurOptionsBuilder options, TypedArray attrs) {
      if (options != null && attrs != null) {
         BlurSettingBuilder blurSettingBuilder = options.getBlurSettingBuilder();
         if (blurSettingBuilder == null) {
            blurSettingBuilder = BlurSetting.newBuilder();
            options.setBlurSettingBuilder(blurSettingBuilder);
         }

         // -1 marks an attribute as absent. Each block below writes only the fields whose
         // attribute was given, so the other fields keep the builder defaults. An attribute value
         // of -1 is treated the same as absent.
         int blurRadius = attrs.getInt(R.styleable.BigoImageView_blurRadius, -1);
         int blurMode = attrs.getInt(R.styleable.BigoImageView_blurMode, -1);
         int blurScale = attrs.getInt(R.styleable.BigoImageView_blurScale, -1);
         int blurTargetX = attrs.getInt(R.styleable.BigoImageView_blurTargetX, -1);
         int blurTargetY = attrs.getInt(R.styleable.BigoImageView_blurTargetY, -1);
         int blurIteration = attrs.getInt(R.styleable.BigoImageView_blurIteration, -1);
         int blurImageScale = attrs.getInt(R.styleable.BigoImageView_blurImageScale, -1);
         // The cache flag is checked with hasValue instead of a sentinel because a boolean has no
         // spare value to mean "unset".
         if (AttributeUtils.hasValue(attrs, R.styleable.BigoImageView_blurEnableCache)) {
            boolean cacheEnabled = attrs.getBoolean(R.styleable.BigoImageView_blurEnableCache, true);
            blurSettingBuilder.setCacheEnabled(cacheEnabled);
         }

         // Radius, a known mode, the target size and the image scale call enable(). Scale and
         // iteration do not, so giving only those two leaves the blur disabled.
         if (blurRadius != -1) {
            blurSettingBuilder.setBlurRadius(blurRadius);
            blurSettingBuilder.enable();
         }

         // Mode values other than 1, 2 and 3 are ignored, and the builder's mode is left
         // unchanged.
         if (blurMode == 1) {
            blurSettingBuilder.setMode(1);
            blurSettingBuilder.enable();
         } else if (blurMode == 2) {
            blurSettingBuilder.setMode(2);
            blurSettingBuilder.enable();
         } else if (blurMode == 3) {
            blurSettingBuilder.setMode(3);
            blurSettingBuilder.enable();
         }

         if (blurScale != -1) {
            blurSettingBuilder.setScaleSize(blurScale);
         }

         // Both coordinates must be present. If only one is given, neither is applied and the
         // 400x400 default remains.
         if (blurTargetX != -1 && blurTargetY != -1) {
            blurSettingBuilder.setTargetWidth(blurTargetX);
            blurSettingBuilder.setTargetHeight(blurTargetY);
            blurSettingBuilder.enable();
         }

         if (blurIteration != -1) {
            blurSettingBuilder.setIterations(blurIteration);
         }

         if (blurImageScale != -1) {
            blurSettingBuilder.setImageScale(blurImageScale);
            blurSettingBuilder.enable();
         }

      }
   }

   @Override
   public final boolean deferLoad(BlurOptionsBuilder options) {
      return false;
   }

   @Override
   public final void applyToRequest(ImageRequestBuilder imageRequestBuilder, BlurOptions options) {
      if (imageRequestBuilder != null && options != null) {
         Uri uri = imageRequestBuilder.getSourceUri();
         if (uri != null) {
            BlurSetting blurSetting = options.getBlurSetting();
            // The blur needs enable() to have been called and a non-zero radius or image scale.
            // For example, enabled with radius 0 and image scale 0 adds no postprocessor.
            if (blurSetting != null && blurSetting.isEnabled() && (blurSetting.getBlurRadius() != 0 || blurSetting.getImageScale() != 0)) {
               BlurPostProcessor postprocessor = new BlurPostProcessor(uri, blurSetting);
               imageRequestBuilder.setPostprocessor(postprocessor);
            }
         }
      }
   }
}

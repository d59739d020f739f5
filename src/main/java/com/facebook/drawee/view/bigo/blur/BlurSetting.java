/*
 * Blur parameters with final fields, built from BlurSettingBuilder. The builder is filled by
 * BlurAttributeApplier, built by BlurOptionsBuilder.build, and read by BlurUtils to pick a
 * downscale divisor and a blur radius. Builder defaults are radius 6, iterations 3, target
 * 400x400, scale size 4, mode 0, disabled, cache on and image scale 0. copy() gives a separate
 * builder, so one template can be varied without changing it.
 */
package com.facebook.drawee.view.bigo.blur;

import android.support.annotation.NonNull;

import com.facebook.infer.annotation.Mutable;

/**
 * Blur parameters for one request. equals and hashCode compare radius, iterations, scaleSize,
 * mode, target size, imageScale and the two flags. Settings that differ only in readiness count
 * as equal, so they share a cache key.
 */
@Mutable
public class BlurSetting {
   private final int blurRadius;
   private final int iterations;
   private final int targetWidth;
   private final int targetHeight;
   private final int scaleSize;
   private final int mode;
   private final boolean enabled;
   private final boolean cacheEnabled;
   /**
    * readiness is the one field left out of equals, hashCode and toString. BlurUtils reads it
    * directly and falls back to BlurReadinessProvider when it is null.
    */
   public final BlurReadiness readiness;
   private final int imageScale;

   private BlurSetting(@NonNull BlurSettingBuilder builder) {
      super();
      this.blurRadius = builder.blurRadius;
      this.iterations = builder.iterations;
      this.targetWidth = builder.targetWidth;
      this.targetHeight = builder.targetHeight;
      this.scaleSize = builder.scaleSize;
      this.mode = builder.mode;
      this.enabled = builder.enabled;
      this.cacheEnabled = builder.cacheEnabled;
      this.readiness = builder.readiness;
      this.imageScale = builder.imageScale;
   }

   public static BlurSettingBuilder newBuilder() {
      return new BlurSettingBuilder();
   }

   public final int getTargetHeight() {
      return this.targetHeight;
   }

   /**
    * Maps mode 1 to "fast", 2 to "quality" and 3 to "fit"; any other value, including the default
    * 0, gives "unknown". BlurUtils uses the name in its debug log.
    */
   public final String getModeName() {
      String s;
      switch(this.mode) {
         case 1:
            s = "fast";
            break;
         case 2:
            s = "quality";
            break;
         case 3:
            s = "fit";
            break;
         default:
            s = "unknown";
            break;
      }

      return s;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isCacheEnabled() {
      return this.cacheEnabled;
   }

   public final int getScaleSize() {
      return this.scaleSize;
   }

   public final int getMode() {
      return this.mode;
   }

   public final int getIterations() {
      return this.iterations;
   }

   public final int getBlurRadius() {
      return this.blurRadius;
   }

   public final int getTargetWidth() {
      return this.targetWidth;
   }

   public final int getImageScale() {
      return this.imageScale;
   }

   @Override
   public String toString() {
      // This output forms the tail of BlurCacheKey.toString.
      StringBuffer sb = new StringBuffer("BigoBlurSetting{");
      sb.append("mBlurRadius=").append(this.blurRadius);
      sb.append(", mIterations=").append(this.iterations);
      sb.append(", mTargetWidth=").append(this.targetWidth);
      sb.append(", mTargetHeight=").append(this.targetHeight);
      sb.append(", mScaleSize=").append(this.scaleSize);
      sb.append(", mode=").append(this.mode);
      sb.append(", mEnable=").append(this.enabled);
      sb.append(", mEnableCache=").append(this.cacheEnabled);
      sb.append('}');
      return sb.toString();
   }

   /**
    * Uses the usual 17/31 chain over the same nine fields that equals compares, so equal settings
    * always hash equally. Each boolean contributes 1 for true and 0 for false.
    */
   public int hashCode() {
      int result = 17;
      // Folds in radius, iterations, scaleSize, mode, enabled and cacheEnabled, in that order. The
      // nested assignments each compute 31 * previous + field.
      result = ((result = ((result = ((result = ((result = ((result = 31 * result + this.blurRadius) * 31 + this.iterations) * 31 + this.scaleSize) * 31 + this.mode) * 31 + (this.enabled ? 1 : 0)) * 31 + (!this.cacheEnabled ? 0 : 1))))));
      result = 31 * result + this.targetWidth;
      result = 31 * result + this.targetHeight;
      result = 31 * result + this.imageScale;
      return result;
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!BlurSetting.class.isInstance(object)) {
         return false;
      } else {
         BlurSetting setting = (BlurSetting)object;
         // The values are equal only when all nine int and boolean fields match.
         return !(this.blurRadius != setting.blurRadius || this.iterations != setting.iterations || this.scaleSize != setting.scaleSize || this.mode != setting.mode || this.enabled != setting.enabled || this.cacheEnabled != setting.cacheEnabled || this.targetWidth != setting.targetWidth || this.targetHeight != setting.targetHeight || this.imageScale != setting.imageScale);
      }
   }

   public static final class BlurSettingBuilder {
      /**
       * These defaults survive whenever the attribute for a field is absent.
       */
      private int blurRadius = 6;
      private int iterations = 3;
      private int targetWidth = 400;
      private int targetHeight = 400;
      private int scaleSize = 4;
      /**
       * Mode 0 falls into the default branch of BlurUtils.applyBlur, which divides by scaleSize
       * just as mode 1 does.
       */
      private int mode;
      /**
       * Starts false. Only enable() sets it, and no builder method clears it.
       */
      private boolean enabled;
      private boolean cacheEnabled = true;
      private BlurReadiness readiness;
      /**
       * 0 means no radius is derived from the image size in BlurUtils.
       */
      private int imageScale;

      BlurSettingBuilder() {
         super();
      }

      public final BlurSettingBuilder setBlurRadius(int radius) {
         this.blurRadius = radius;
         return this;
      }

      public final BlurSettingBuilder setIterations(int iterations) {
         this.iterations = iterations;
         return this;
      }

      public final BlurSettingBuilder setTargetWidth(int width) {
         this.targetWidth = width;
         return this;
      }

      public final BlurSettingBuilder setTargetHeight(int height) {
         this.targetHeight = height;
         return this;
      }

      public final BlurSettingBuilder setScaleSize(int scaleSize) {
         this.scaleSize = scaleSize;
         return this;
      }

      public final BlurSettingBuilder setMode(int mode) {
         this.mode = mode;
         return this;
      }

      /**
       * Takes no argument. Once called, the builder stays enabled, and copies made afterwards are
       * enabled too.
       */
      public final BlurSettingBuilder enable() {
         this.enabled = true;
         return this;
      }

      public final BlurSettingBuilder setCacheEnabled(boolean enabled) {
         this.cacheEnabled = enabled;
         return this;
      }

      public final BlurSettingBuilder setImageScale(int scale) {
         this.imageScale = scale;
         return this;
      }

      public final BlurSetting build() {
         return new BlurSetting(this);
      }

      /**
       * Copies every field one by one. The readiness reference is shared between the two builders,
       * not duplicated.
       */
      public final BlurSettingBuilder copy() {
         BlurSettingBuilder builder = BlurSetting.newBuilder();
         builder.blurRadius = this.blurRadius;
         builder.iterations = this.iterations;
         builder.targetWidth = this.targetWidth;
         builder.targetHeight = this.targetHeight;
         builder.scaleSize = this.scaleSize;
         builder.mode = this.mode;
         builder.enabled = this.enabled;
         builder.cacheEnabled = this.cacheEnabled;
         builder.readiness = this.readiness;
         builder.imageScale = this.imageScale;
         return builder;
      }
   }
}

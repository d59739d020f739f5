/*
 * Per-view image options: blur, resize and webp settings plus a placeholder resource id, produced
 * by BlurOptionsBuilder.build. The builder holds sub-builders rather than settings, so attribute
 * handlers such as BlurAttributeApplier can create or change them in place before build.
 * Sub-builders that were never set give null settings, which is why readers such as applyToRequest
 * check for null.
 */
package com.facebook.drawee.view.bigo.options;

import android.support.annotation.Nullable;

import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.drawee.view.bigo.core.ResizeSetting;
import com.facebook.drawee.view.bigo.webp.WebpSetting;

public final class BlurOptions {
   private static BlurOptionsBuilder defaultBuilder;
   private final BlurSetting blurSetting;
   private final ResizeSetting resizeSetting;
   private final WebpSetting webpSetting;
   private final int placeholderImage;

   private BlurOptions(BlurSetting blurSetting, ResizeSetting resizeSetting, int placeholderImage, WebpSetting webpSetting) {
      super();
      this.blurSetting = blurSetting;
      this.resizeSetting = resizeSetting;
      this.placeholderImage = placeholderImage;
      this.webpSetting = webpSetting;
   }

   public final BlurSetting getBlurSetting() {
      return this.blurSetting;
   }

   public final ResizeSetting getResizeSetting() {
      return this.resizeSetting;
   }

   public final WebpSetting getWebpSetting() {
      return this.webpSetting;
   }

   public final int getPlaceholderImage() {
      return this.placeholderImage;
   }

   public static BlurOptionsBuilder getDefaultBuilder() {
      return defaultBuilder;
   }

   public static final class BlurOptionsBuilder {
      /**
       * -1 means no placeholder image was set. build() passes it through unchanged.
       */
      private int placeholderImage = -1;
      /**
       * Null until set. BlurAttributeApplier creates and installs this one when it finds none.
       */
      private BlurSetting.BlurSettingBuilder blurSettingBuilder;
      private ResizeSetting.ResizeSettingBuilder resizeSettingBuilder;
      private WebpSetting.WebpSettingBuilder webpSettingBuilder;

      public BlurOptionsBuilder() {
         super();
      }

      /**
       * The builder is stored by reference, so later changes made through it appear in the next
       * build().
       */
      public final BlurOptionsBuilder setBlurSettingBuilder(BlurSetting.BlurSettingBuilder builder) {
         this.blurSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setResizeSettingBuilder(ResizeSetting.ResizeSettingBuilder builder) {
         this.resizeSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setWebpSettingBuilder(WebpSetting.WebpSettingBuilder builder) {
         this.webpSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setPlaceholderImage(int placeholderImage) {
         this.placeholderImage = placeholderImage;
         return this;
      }

      @Nullable
      public final BlurSetting.BlurSettingBuilder getBlurSettingBuilder() {
         return this.blurSettingBuilder;
      }

      @Nullable
      public final ResizeSetting.ResizeSettingBuilder getResizeSettingBuilder() {
         return this.resizeSettingBuilder;
      }

      @Nullable
      public final WebpSetting.WebpSettingBuilder getWebpSettingBuilder() {
         return this.webpSettingBuilder;
      }

      public final int getPlaceholderImage() {
         return this.placeholderImage;
      }

      /**
       * Each call builds fresh setting objects from the current sub-builder state. A BlurSetting
       * copies primitive fields, so later builder edits do not change BlurOptions that were
       * already built.
       */
      public final BlurOptions build() {
         BlurSetting blurSetting = this.blurSettingBuilder == null ? null : this.blurSettingBuilder.build();
         ResizeSetting resizeSetting = this.resizeSettingBuilder == null ? null : new ResizeSetting(this.resizeSettingBuilder);
         int placeholderImage = this.placeholderImage;
         WebpSetting webpSetting = this.webpSettingBuilder == null ? null : new WebpSetting(this.webpSettingBuilder);
         return new BlurOptions(blurSetting, resizeSetting, placeholderImage, webpSetting);
      }
   }
}

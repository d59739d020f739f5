package com.facebook.drawee.view.bigo.options;

import android.support.annotation.Nullable;

import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.drawee.view.bigo.resize.ResizeOptions;
import com.facebook.drawee.view.bigo.webp.WebpOptions;

public final class BlurOptions {
   private static BlurOptionsBuilder defaultBuilder;
   private final BlurSetting blurSetting;
   private final ResizeOptions processorFactory;
   private final WebpOptions sourceFactory;
   private final int scale;

   private BlurOptions(BlurSetting blurSetting, ResizeOptions processorFactory, int scale, WebpOptions sourceFactory) {
      super();
      this.blurSetting = blurSetting;
      this.processorFactory = processorFactory;
      this.scale = scale;
      this.sourceFactory = sourceFactory;
   }

   public final BlurSetting getBlurSetting() {
      return this.blurSetting;
   }

   public final ResizeOptions getProcessorFactory() {
      return this.processorFactory;
   }

   public final WebpOptions getSourceFactory() {
      return this.sourceFactory;
   }

   public final int getScale() {
      return this.scale;
   }

   public static BlurOptionsBuilder getDefaultBuilder() {
      return defaultBuilder;
   }

   public static final class BlurOptionsBuilder {
      /**
       * -1 means no scale was set. build() passes it through unchanged.
       */
      private int scale = -1;
      private BlurSetting.BlurSettingBuilder blurSettingBuilder;
      private ResizeOptions.Builder processorBuilder;
      private WebpOptions.Builder applierBuilder;

      public BlurOptionsBuilder() {
         super();
      }

      public final BlurOptionsBuilder setBlurSettingBuilder(BlurSetting.BlurSettingBuilder builder) {
         this.blurSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setProcessorBuilder(ResizeOptions.Builder builder) {
         this.processorBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setScale(int scale) {
         this.scale = scale;
         return this;
      }

      @Nullable
      public final BlurSetting.BlurSettingBuilder getBlurSettingBuilder() {
         return this.blurSettingBuilder;
      }

      @Nullable
      public final ResizeOptions.Builder getProcessorBuilder() {
         return this.processorBuilder;
      }

      @Nullable
      public final WebpOptions.Builder getApplierBuilder() {
         return this.applierBuilder;
      }

      public final int getScale() {
         return this.scale;
      }

      /**
       * Each part whose builder is null comes out as null in the built options, so callers must
       * check each getter.
       */
      public final BlurOptions build() {
         BlurSetting blurSetting = this.blurSettingBuilder == null ? null : this.blurSettingBuilder.build();
         ResizeOptions processor = this.processorBuilder == null ? null : new ResizeOptions(this.processorBuilder);
         int scale = this.scale;
         WebpOptions applier = this.applierBuilder == null ? null : new WebpOptions(this.applierBuilder);
         return new BlurOptions(blurSetting, processor, scale, applier);
      }
   }
}

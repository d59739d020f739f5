package com.facebook.drawee.view.bigo.options;

import android.support.annotation.Nullable;

import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.drawee.view.bigo.core.ResizeSetting;
import com.facebook.drawee.view.bigo.webp.WebpSetting;

public final class BlurOptions {
   private static BlurOptionsBuilder defaultBuilder;
   private final BlurSetting blurSetting;
   private final ResizeSetting processorFactory;
   private final WebpSetting sourceFactory;
   private final int scale;

   private BlurOptions(BlurSetting blurSetting, ResizeSetting processorFactory, int scale, WebpSetting sourceFactory) {
      super();
      this.blurSetting = blurSetting;
      this.processorFactory = processorFactory;
      this.scale = scale;
      this.sourceFactory = sourceFactory;
   }

   public final BlurSetting getBlurSetting() {
      return this.blurSetting;
   }

   public final ResizeSetting getProcessorFactory() {
      return this.processorFactory;
   }

   public final WebpSetting getSourceFactory() {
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
      private ResizeSetting.ResizeSettingBuilder processorBuilder;
      private WebpSetting.WebpSettingBuilder applierBuilder;

      public BlurOptionsBuilder() {
         super();
      }

      public final BlurOptionsBuilder setBlurSettingBuilder(BlurSetting.BlurSettingBuilder builder) {
         this.blurSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setProcessorBuilder(ResizeSetting.ResizeSettingBuilder builder) {
         this.processorBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setApplierBuilder(WebpSetting.WebpSettingBuilder builder) {
         this.applierBuilder = builder;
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
      public final ResizeSetting.ResizeSettingBuilder getProcessorBuilder() {
         return this.processorBuilder;
      }

      @Nullable
      public final WebpSetting.WebpSettingBuilder getApplierBuilder() {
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
         ResizeSetting processor = this.processorBuilder == null ? null : new ResizeSetting(this.processorBuilder);
         int scale = this.scale;
         WebpSetting applier = this.applierBuilder == null ? null : new WebpSetting(this.applierBuilder);
         return new BlurOptions(blurSetting, processor, scale, applier);
      }
   }
}

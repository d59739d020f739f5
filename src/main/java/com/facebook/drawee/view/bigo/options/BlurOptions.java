package com.facebook.drawee.view.bigo.options;

import android.support.annotation.Nullable;

import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.drawee.view.bigo.core.x;
import com.facebook.drawee.view.bigo.v.y;

public final class BlurOptions {
   private static BlurOptionsBuilder defaultBuilder;
   private final BlurSetting blurSetting;
   private final x processorFactory;
   private final y sourceFactory;
   private final int scale;

   private BlurOptions(BlurSetting blurSetting, x processorFactory, int scale, y sourceFactory) {
      super();
      this.blurSetting = blurSetting;
      this.processorFactory = processorFactory;
      this.scale = scale;
      this.sourceFactory = sourceFactory;
   }

   public final BlurSetting getBlurSetting() {
      return this.blurSetting;
   }

   public final x getProcessorFactory() {
      return this.processorFactory;
   }

   public final y getSourceFactory() {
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
      private x.z processorBuilder;
      private y.z applierBuilder;

      public BlurOptionsBuilder() {
         super();
      }

      public final BlurOptionsBuilder setBlurSettingBuilder(BlurSetting.BlurSettingBuilder builder) {
         this.blurSettingBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setProcessorBuilder(x.z builder) {
         this.processorBuilder = builder;
         return this;
      }

      public final BlurOptionsBuilder setApplierBuilder(y.z builder) {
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
      public final x.z getProcessorBuilder() {
         return this.processorBuilder;
      }

      @Nullable
      public final y.z getApplierBuilder() {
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
         x processor = this.processorBuilder == null ? null : new x(this.processorBuilder);
         int scale = this.scale;
         y applier = this.applierBuilder == null ? null : new y(this.applierBuilder);
         return new BlurOptions(blurSetting, processor, scale, applier);
      }
   }
}

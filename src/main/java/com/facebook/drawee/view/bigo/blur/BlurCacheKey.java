/*
 * Identifies a postprocessed bitmap by its source Uri and its BlurSetting. equals and hashCode
 * both use these two values, so requests for the same Uri with equal blur parameters map to one
 * cache entry.
 */
package com.facebook.drawee.view.bigo.blur;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.HashCodeUtil;

import javax.annotation.concurrent.Immutable;

@Immutable
public class BlurCacheKey implements CacheKey {
   @NonNull
   private final BlurSetting settings;
   @NonNull
   private final Uri uri;

   public BlurCacheKey(@NonNull Uri uri, @NonNull BlurSetting settings) {
      super();
      this.settings = settings;
      this.uri = uri;
   }

   @Override
   public String toString() {
      // The string form is the Uri text followed directly by the setting's toString.
      String key = this.uri.toString();
      String setting = this.settings.toString();
      return key + setting;
   }

   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      } else if (!BlurCacheKey.class.isInstance(object)) {
         return false;
      } else {
         BlurCacheKey cacheKey = (BlurCacheKey)object;
         return !(!cacheKey.uri.equals(this.uri) || !cacheKey.settings.equals(this.settings));
      }
   }

   @Override
   public int hashCode() {
      return HashCodeUtil.hashCode(this.uri, this.settings);
   }

   /**
    * This is a substring test on the Uri strings. For example, a key for "a/b.jpg?x=1" contains
    * "a/b.jpg".
    */
   @Override
   public final boolean containsUri(Uri uri) {
      String cacheUri = this.uri.toString();
      String uriString = uri.toString();
      return cacheUri.contains(uriString);
   }

   @Override
   public final String getUriString() {
      return this.uri.toString();
   }
}

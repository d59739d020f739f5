/*
 * Looks up a string resource and, when the context is null, the lookup throws or the result is
 * null, falls back to a fixed name from a small table. Only the message, event and progress
 * channel ids have fallbacks. Any other id whose lookup fails returns null.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.util.SparseArray;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

public final class ResourceHelper {
   private static final SparseArray<String> FALLBACK_NAMES = new SparseArray();

   static {
      FALLBACK_NAMES.put(R.string.channel_message, "message");
      FALLBACK_NAMES.put(R.string.channel_event, "event");
      FALLBACK_NAMES.put(R.string.channel_progress, "progress");
   }

   public static String getStringOrFallback(Context context, int id) {
      String result;
      try {
         result = context != null ? context.getString(id) : null;
      } catch (Exception e) {
         LogDelegate.warnWithThrowable("mark", "ResStub->context.getString error", e);
         result = null;
      }

      return result == null ? FALLBACK_NAMES.get(id) : result;
   }
}

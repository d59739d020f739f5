/*
 * ActivityThreadHandlerPatch installs this as the ActivityThread handler's callback. Returning
 * true consumes a message so the Handler skips its own handleMessage, and returning false lets
 * normal dispatch run.
 */
package com.eldatia.share.monitor;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import sg.bigo.log.Logger;

/**
 * Put a filter in Handler.mCallback, to intercept known & annoying messages and exceptions.
 */
final class MessageCrashFilter implements Handler.Callback {
  final CrashProtection.ActivityThreadHandlerPatch patch;
  final Handler.Callback previousCallback;

  MessageCrashFilter(CrashProtection.ActivityThreadHandlerPatch patch, Handler.Callback previousCallback) {
    this.patch = patch;
    this.previousCallback = previousCallback;
  }

  /**
   * Swallows known crash-prone messages and hands the rest to the previous callback.
   */
  @Override
  public final boolean handleMessage(Message msg) {
    boolean shouldSkip;

    // Message 134 whose String payload contains either phrase is logged and consumed before it
    // reaches the handler.
    if (msg != null && msg.what == 134
        && msg.obj instanceof String && CrashProtection.containsAnyOf((String) msg.obj,
            new String[]{"Bad notification posted from package", "can't deliver broadcast"})) {
      Logger.error("CrashProtectionModule",
          "notificationCrash:" + msg.obj);

      shouldSkip = true;
    } else if (msg != null && msg.what == 140
        && (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
        && CrashProtection.containsAnyOf(Build.MODEL, patch.modelBlacklist)) {
      Logger.error("CrashProtectionModule",
          "avoid crash on trimMemory: " + Build.MODEL);

      shouldSkip = true;
    } else if (previousCallback != null) {
      shouldSkip = previousCallback.handleMessage(msg);
    } else {
      shouldSkip = false;
    }
    return shouldSkip;
  }
}

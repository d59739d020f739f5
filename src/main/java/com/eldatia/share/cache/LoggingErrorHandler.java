/*
 * Error callback built with a LikedVideosBackgroundListener that logs the full stack trace string
 * of the received Throwable under the UserVideoLikedCache tag.
 */
package com.eldatia.share.cache;

import android.util.Log;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

/**
 * log error
 */
final class LoggingErrorHandler implements ValueCallback2 {
    final LikedVideosBackgroundListener store;

    LoggingErrorHandler(LikedVideosBackgroundListener store) {
        this.store = store;
    }

    @Override
    public final void accept(Object throwable) {
        LogDelegate.error("UserVideoLikedCache", Log.getStackTraceString((Throwable) throwable));
    }
}

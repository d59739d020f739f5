package com.eldatia.share.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, shared.
 */
public final class UiHandlerHolder {

    /**
     * Bound to the main looper, so work posted from any thread runs on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private UiHandlerHolder() {
    }

    public static Handler getHandler() {
        return sHandler;
    }
}

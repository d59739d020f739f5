package com.eldatia.share.proto;

import android.support.annotation.NonNull;

import java.util.Map;

import sg.bigo.core.servicelocator.ReportCallback;
import sg.bigo.log.LogDelegate;

/**
 * Receives the registry's lookup failures (a map with the service "name" and a "msg" code, see
 * ReportCallback) and writes them to the log, where a missing binder shows up when a getter of
 * YYGlobals returns null.
 */
final class StatEventCallback implements ReportCallback {
    StatEventCallback() {
    }

    @Override
    public final void report(@NonNull Map<String, String> data) {
        // This only logs. Nothing is thrown or retried, so the failed lookup shows up only in the
        // log.
        LogDelegate.error("YYGlobals", "service lookup failed: " + data);
    }
}

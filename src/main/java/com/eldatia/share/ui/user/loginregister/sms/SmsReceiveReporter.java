package com.eldatia.share.ui.user.loginregister.sms;

import android.util.Log;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;

/**
 * Builds one stat event; every field is stored as a string under a fixed event id.
 */
public final class SmsReceiveReporter {
    private String logTag = "SmsReceiveReporter";
    private HashMap params;

    private final int category;

    public SmsReceiveReporter() {
        this.params = new HashMap();
        // Every event starts with action "0".
        this.params.put("action", "0");
        this.category = 0;
    }

    public static synchronized SmsReceiveReporter create() {
        return new SmsReceiveReporter();
    }

    public final SmsReceiveReporter addField(String key, Object value) {
        if (params != null) {
            try {
                // String.valueOf turns a null value into "null" rather than omitting the field.
                params.put(key, String.valueOf(value));
            } catch (Exception e) {
                Log.d(logTag, key + " with error type " + value);
            }
        }
        return this;
    }

    public final void report() {
        if (params != null) {
            Log.d(logTag, "report : " + params);
            // Sends a copy so later addField calls do not change an event already queued.
            BLiveStatApi.getInstance().reportGeneralEventDefer("0501014", new HashMap(params));
        }
    }
}

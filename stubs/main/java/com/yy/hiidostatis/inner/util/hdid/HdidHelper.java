// Stand-in for the unserved third-party stats SDK: the device id ("hdid") its reports carry. It is a
// random UUID made on first use and kept in the SDK's preferences, with the time it was made.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HdidHelper {
    static final String PREFS = "stats_sdk_hdid";

    private HdidHelper() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized String getHdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = prefs(context);
        String hdid = prefs.getString("hdid", null);
        if (hdid == null) {
            hdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("hdid", hdid).putLong("htime", System.currentTimeMillis()).apply();
        }
        return hdid;
    }
}

// Stand-in for the unserved third-party stats SDK: device id and the id of this run of the app.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

import java.util.UUID;

public final class HdidUtils {
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    private HdidUtils() {
    }

    public static String getDeviceId(Context context) {
        return HdidHelper.getHdid(context);
    }

    public static String getSessionId(Context context) {
        return SESSION_ID;
    }
}

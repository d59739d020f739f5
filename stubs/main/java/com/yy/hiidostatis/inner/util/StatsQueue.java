// Stand-in for the unserved third-party stats SDK: the network type code it puts in reports
// (0 none, 1 wifi, 2 mobile, 3 other).
package com.yy.hiidostatis.inner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class StatsQueue {
    private StatsQueue() {
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            }
            return 3;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

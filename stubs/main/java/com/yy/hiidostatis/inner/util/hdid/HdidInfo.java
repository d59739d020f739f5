// Stand-in for the unserved third-party stats SDK: how the device id was made (type 1: random,
// from: preferences), when, and whether external storage could be written (sdpm).
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HdidInfo {
    private HdidInfo() {
    }

    public static int getHtype(Context context) {
        return 1;
    }

    public static int getHfrom(Context context) {
        return 1;
    }

    public static long getHtime(Context context) {
        if (context == null) {
            return 0L;
        }
        HdidHelper.getHdid(context);
        return HdidHelper.prefs(context).getLong("htime", 0L);
    }

    public static int getSdpm(Context context) {
        if (context == null) {
            return 0;
        }
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }
}

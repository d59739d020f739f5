// Stand-in for the unserved third-party stats SDK: the common fields put at the head and in the
// body of every report.
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;
import android.os.Build;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.inner.util.StatsQueue;
import com.yy.hiidostatis.inner.util.hdid.HdidHelper;

import java.util.Locale;

public final class CommonFiller {
    private CommonFiller() {
    }

    public static void fillSimpleHead(StatisContent to, String act) {
        to.put("act", act);
        to.put("time", System.currentTimeMillis() / 1000L);
    }

    public static void fillCommonHead(Context context, StatisContent to, String act, String sdkVer) {
        fillSimpleHead(to, act);
        to.put("sdkver", sdkVer);
        to.put("hdid", HdidHelper.getHdid(context));
    }

    public static void fillCommonBody(Context context, StatisContent to) {
        to.put("sys", 2);
        to.put("os", Build.VERSION.RELEASE);
        to.put("mdl", Build.MODEL);
        to.put("lang", Locale.getDefault().getLanguage());
        if (context != null) {
            to.put("net", StatsQueue.getNetworkType(context));
        }
    }
}

// Stand-in for the unserved third-party stats SDK: the short spelling the app's callers use for
// the device id helper; v.z(context) is HdidHelper.getHdid(context).
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

public final class v {
    private v() {
    }

    public static String z(Context context) {
        return HdidHelper.getHdid(context);
    }
}

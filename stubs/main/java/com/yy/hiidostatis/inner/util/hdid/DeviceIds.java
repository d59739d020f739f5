// Stand-in for the unserved third-party stats SDK: hardware ids. Without the phone permission the
// IMEI is empty; the MAC comes from the Wi-Fi connection info when the system gives it.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.yy.hiidostatis.inner.util.DeviceUtil;

public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        WifiInfo info = context == null ? null : DeviceUtil.getWifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}

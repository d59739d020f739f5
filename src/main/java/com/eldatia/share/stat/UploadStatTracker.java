/*
 * Measures one upload per string key and turns it into a PHttpUploadDetailStat record. Trackers
 * live in a static SparseArray indexed by key.hashCode(), so two keys with equal hashes share one
 * slot. start creates the tracker, registers a connectivity receiver and records the start time.
 * stop fills a record from config, device and tracker state, appends it to the tracker's list,
 * unregisters the receiver and drops the tracker. All the static entry points synchronize on the
 * class, and extra info and DNS text are kept in separate static maps.
 */
package com.eldatia.share.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppInfo;

public final class UploadStatTracker {

    private static SparseArray<UploadStatTracker> instances = new SparseArray<>();

    /**
     * Extra info per key hash; setExtraInfo sets it and stop removes it.
     */
    private static SparseArray<String> extraInfos = new SparseArray<>();

    /**
     * DNS description keyed by the full key string rather than its hash; stop does not remove
     * these entries.
     */
    private static Map<String, String> dnsInfos = new HashMap<>();

    private Context appContext;

    private boolean useHttps;

    /**
     * stop caps this count at 255 before storing it as a byte, since a plain cast would wrap; for
     * example, 300 would become 44.
     */
    int networkChanged;

    private String dnsIps;

    private String serverIp;

    private int fileSize;

    private int resultCode;

    private long reqStartTime;

    /**
     * Holds uptimeMillis from start; stop resets it to 0, so a record is built only once per
     * tracker.
     */
    private long startTime;

    private boolean linkdConnected;

    private String networkOperatorCode;

    /**
     * Defaults to 3, which stop translates to 5.
     */
    private int statType = 3;

    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    private List<PHttpUploadDetailStat> uploadDetails = new ArrayList<PHttpUploadDetailStat>();

    public static synchronized boolean isTracking(String key) {
        if (TextUtils.isEmpty(key))
            return false;
        UploadStatTracker tracker = instances.get(key.hashCode());
        return tracker != null;
    }

    /**
     * An empty key is ignored, and an existing tracker is left running, so calling start twice
     * does not reset its start time.
     */
    public static synchronized void start(Context context, String key) {
        if (TextUtils.isEmpty(key))
            return;
        int hash = key.hashCode();
        UploadStatTracker tracker = instances.get(hash);
        if (tracker != null)
            return;
        tracker = new UploadStatTracker(context);
        if (tracker.appContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            tracker.appContext.registerReceiver(tracker.networkReceiver, filter);
        }
        tracker.startTime = SystemClock.uptimeMillis();
        instances.put(hash, tracker);
    }

    public static synchronized void stop(String key) {
        if (TextUtils.isEmpty(key))
            return;
        int hash = key.hashCode();
        UploadStatTracker tracker = instances.get(hash);
        // Extra info is dropped even when no tracker exists for the key.
        extraInfos.remove(hash);
        if (tracker == null)
            return;
        if (tracker.startTime != 0) {
            PHttpUploadDetailStat detailStat = new PHttpUploadDetailStat();
            // If the service is unbound, uid and appId keep their defaults and the rest of the
            // record is still built.
            try {
                detailStat.uid = ConfigServiceProxy.getUid();
                detailStat.appId = ConfigServiceProxy.getAppId();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
            detailStat.clientIp = ConfigServiceProxy.getClientIp();
            detailStat.platform = 0;
            detailStat.countryCode = ConfigServiceProxy.getCountryCode();
            detailStat.networkOperatorCode = tracker.networkOperatorCode;
            detailStat.model = Build.MODEL;
            detailStat.osVersion = Build.VERSION.RELEASE;
            if (tracker.appContext != null) {
                detailStat.netType = (byte)DeviceInfoUtils.getNetworkState(tracker.appContext);
                detailStat.clientVersionCode = AppInfo.getVersionCode();
                detailStat.wifiSSID = DeviceInfoUtils.getWifiSsid(tracker.appContext);
            }
            detailStat.linkdConnected = (byte)(tracker.linkdConnected ? 1 : 0);
            detailStat.linkdRtt = LinkdManager.getRegState();
            detailStat.networkChanged = (byte)Math.min(tracker.networkChanged, 255);
            detailStat.serverIp = tracker.serverIp;
            detailStat.dnsIps = tracker.dnsIps;
            detailStat.fileSize = tracker.fileSize;
            detailStat.resultCode = tracker.resultCode;
            long now = SystemClock.uptimeMillis();
            // Times are stored in 10 ms units; starting at 1000 and stopping at 3550 gives a
            // totalTime of 255.
            detailStat.reqTime = (int)((now - tracker.reqStartTime) / 10);
            detailStat.totalTime = (int)((now - tracker.startTime) / 10);
            int t = 0;
            // Stat types 0 to 6 map to 6, 8, 7, 5, 10, 12 and 14, and any other value gives 0.
            switch (tracker.statType) {
                case 0:
                    t = 6;
                    break;
                case 1:
                    t = 8;
                    break;
                case 2:
                    t = 7;
                    break;
                case 3:
                    t = 5;
                    break;
                case 4:
                    t = 10;
                    break;
                case 5:
                    t = 12;
                    break;
                case 6:
                    t = 14;
                    break;
            }
            detailStat.statType = (byte)t;
            // retryCount is the number of records already in the list before this one is added.
            detailStat.retryCount = (byte)tracker.uploadDetails.size();
            detailStat.useHttps = (byte)(tracker.useHttps ? 1 : 0);
            tracker.uploadDetails.add(detailStat);
            for (PHttpUploadDetailStat item : tracker.uploadDetails) {
                if (item != null) {
                    try {
                        YYGlobals.getSnsManager();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
            tracker.startTime = 0;
        }
        // The receiver and context are cleared after unregistering, so unregistering cannot run
        // twice for one tracker.
        if (tracker.appContext != null && tracker.networkReceiver != null) {
            tracker.appContext.unregisterReceiver(tracker.networkReceiver);
            tracker.appContext = null;
            tracker.networkReceiver = null;
        }
        instances.remove(hash);
    }

    public static synchronized void setExtraInfo(String key, String extraInfo) {
        // Both key and info must be non-empty, and a later call for the same key replaces the
        // value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(extraInfo))
            extraInfos.put(key.hashCode(), extraInfo);
    }

    public static synchronized void setDnsInfo(String key, List<InetAddress> customIps, List<InetAddress> defaultIps) {
        // Needs a key and at least one non-empty list. The result looks like "[Custom:
        // a,b][System: c]", with either part left out when its list is empty, and it replaces any
        // earlier value for the key.
        if (!TextUtils.isEmpty(key) && ((customIps != null && !customIps.isEmpty()) || (defaultIps != null && !defaultIps.isEmpty()))) {
            Map<String, String> map = dnsInfos;
            StringBuilder sb = new StringBuilder();
            if (customIps != null && !customIps.isEmpty())
                sb.append("[Custom: ").append(TextUtils.join(",", customIps)).append("]");
            if (defaultIps != null && !defaultIps.isEmpty())
                sb.append("[System: ").append(TextUtils.join(",", defaultIps)).append("]");
            map.put(key, sb.toString());
        }
    }

    private UploadStatTracker(Context context) {
        // A null context leaves appContext null, so start registers no receiver and stop skips the
        // network type, version code and SSID fields.
        if (context != null) {
            appContext = context.getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int phoneType = telephonyManager.getPhoneType();
                // Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA, and for it networkOperatorCode
                // stays null.
                if (phoneType != 2)
                    networkOperatorCode = telephonyManager.getNetworkOperator();
            }
        }
    }
}

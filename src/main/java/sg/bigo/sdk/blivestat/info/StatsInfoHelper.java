/*
 * Fills stat objects with device, network, app and identity values taken from Android APIs,
 * utility classes and a pluggable StatInfo provider set through setProvider. Without a provider,
 * every fill still sets the system-derived fields, but the provider-only fields are left as the
 * object already had them or set to empty defaults. The Android ID and device ID are cached in
 * static fields after their first non-empty lookup. Each fill method mutates the object it is
 * given and, where it returns one, returns that same object. Every filled record gets a fresh
 * random guid.
 */
package sg.bigo.sdk.blivestat.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.blivestat.base.generalstat.AbstractCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.HelloCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.LikeCommonStats;
import sg.bigo.sdk.blivestat.info.model.StatInfo;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.NetInfoUtil;
import sg.bigo.sdk.blivestat.util.StatsIdentity;

/**
 * 通用数据辅助工具
 */
public final class StatsInfoHelper {

    /**
     * Written as a decimal string in the fills, so 0x3C becomes "60" and, after switchAppKey, 0x46
     * becomes "70".
     */
    public static int appKey = 0x3C;
    /**
     * Starts empty so the first call looks the value up. It is re-queried on every call until a
     * non-empty value is stored.
     */
    private static String cachedAndroidId = "";
    /**
     * Set only from the provider, and reused only once non-empty. A null or empty result makes the
     * next call ask the provider again.
     */
    private static String cachedDeviceId = null;
    private static StatInfo provider;

    public static void setProvider(StatInfo provider) {
        StatsInfoHelper.provider = provider;
    }

    public static void switchAppKey() {
        appKey = 0x46;
    }

    public static int getProviderValue() {
        // Returns 0 when no provider has been set.
        return provider != null ? provider.getUid() : 0;
    }

    public static String getProviderTag() {
        return provider != null ? null : "";
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            Context context = StatisSdk.getInstance().getContext();
            if (context == null) {
                // With no context the empty cached value is returned, and nothing is stored.
                return cachedAndroidId;
            }
            try {
                // A failing lookup is swallowed, and the cache keeps its previous value for a
                // retry on the next call.
                cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        return cachedAndroidId;
    }

    public static String getGaid() {
        return provider == null ? "" : provider.getAdvertisingId();
    }

    private static String getChannel() {
        // Returns null without a provider, so the from and channel fields are then set to null.
        return provider != null ? provider.getChannel() : null;
    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        if (provider != null) {
            cachedDeviceId = provider.getDeviceId();
        }
        return cachedDeviceId;
    }

    /**
     * 设置并填充 {@link StaticsInfo} 对象基础数据
     *
     * @param sContext    android.content.Context
     * @param staticsInfo 需要填充的对象
     * @return 同参数 {@link StaticsInfo} 对象
     */
    public static StaticsInfo fillStaticsInfo(Context sContext, StaticsInfo staticsInfo) {
        // Every call overwrites the timestamp in seconds, the version code and a new random guid,
        // so reusing an object gives it fresh values.
        staticsInfo.appkey = appKey + "";
        staticsInfo.time = String.valueOf(DeviceUtils.currentTimeSeconds());
        staticsInfo.ver = DeviceUtils.getVersionCode(sContext) + "";
        staticsInfo.from = getChannel();
        staticsInfo.guid = UUID.randomUUID().toString();
        int netStat = NetInfoUtil.getNetworkType(sContext);
        staticsInfo.net = "" + netStat;
        staticsInfo.sys = "0";
        staticsInfo.sjp = NetInfoUtil.getSjp();
        staticsInfo.sjm = NetInfoUtil.getSjm();
        staticsInfo.mbos = NetInfoUtil.getMbos();
        staticsInfo.mbl = NetInfoUtil.getMbl();
        staticsInfo.sr = NetInfoUtil.getSr(sContext);
        staticsInfo.ntm = NetInfoUtil.getNtm(sContext);
        staticsInfo.aid = NetInfoUtil.getAid(sContext);

        // The provider's device ID is tried first. The DeviceUtils value below is used only when
        // this comes back empty.
        staticsInfo.deviceid = getDeviceId();
        if (provider != null) {
            // With a provider, imei is always blanked, and uid comes from StatsIdentity rather
            // than from the provider. Without a provider, these six fields keep whatever the
            // object held.
            staticsInfo.imei = "";
            staticsInfo.mac = provider.getMac();
            staticsInfo.hdid = provider.getHdid();
            staticsInfo.uid = StatsIdentity.getUserIdentity();
            staticsInfo.alpha = "0";
            staticsInfo.countryCode = provider.getCountryCode();
        }
        if (TextUtils.isEmpty(staticsInfo.deviceid)) {
            staticsInfo.deviceid = DeviceUtils.getDeviceId(sContext);
        }
        //兼容headbaseinfo  个性化
        if (staticsInfo instanceof HeadBaseStaticsInfo) {
            // Only the header subtype gets mcc, SDK level and release string. sdkversion is a
            // byte, so API level 33 is stored as 33.
            HeadBaseStaticsInfo head = (HeadBaseStaticsInfo) staticsInfo;
            head.mcc = DeviceUtils.getMccCode(sContext);
            head.sdkversion = (byte) Build.VERSION.SDK_INT;
            head.rom = Build.VERSION.RELEASE;
        }
        return staticsInfo;
    }

    /**
     * 设置并填充 {@link BaseStaticsInfo} 对象基础数据
     *
     * @param sContext 通用Context
     * @param mInfo    需要填充的对象
     * @return 同参数 {@link BaseStaticsInfo} 对象
     */
    public static BaseStaticsInfo fillBaseStaticsInfo(Context sContext, BaseStaticsInfo mInfo) {
        // Sets only the BaseStaticsInfo fields. Unlike fillStaticsInfo, it sets no time, no
        // StaticsInfo device fields and no deviceid, but it does fill netType, model and
        // osVersion.
        mInfo.appkey = appKey + "";
        mInfo.ver = DeviceUtils.getVersionCode(sContext) + "";
        mInfo.from = getChannel();
        mInfo.guid = UUID.randomUUID().toString();
        mInfo.sys = "0";
        if (provider != null) {
            mInfo.hdid = provider.getHdid();
            mInfo.uid = StatsIdentity.getUserIdentity();
            mInfo.alpha = "0";
            mInfo.countryCode = provider.getCountryCode();
        }
        // The int network type is cast down to the single netType byte that marshall writes.
        mInfo.netType = (byte) NetInfoUtil.getNetworkType(sContext);
        mInfo.model = Build.MODEL;
        mInfo.osVersion = Build.VERSION.RELEASE;
        return mInfo;
    }

    /**
     * 填充 {@link BigoCommonEvent} 的时间、网络和位置字段
     *
     * @param commonEvent {@link BigoCommonEvent} to fill
     */
    public static void fillCommonEvent(Context context, BigoCommonEvent commonEvent) {
        // The provider's timestamp wins only when it is non-zero. Otherwise the current wall-clock
        // milliseconds are used.
        boolean hasTs = provider != null && (provider.getTimestamp() != 0);
        if (hasTs) {
            commonEvent.time = provider.getTimestamp();
        } else {
            commonEvent.time = System.currentTimeMillis();
        }

        if (context != null) {
            int netStat = NetInfoUtil.getNetworkType(context);
            // Maps the numeric network type to a label: 3 gives "wifi", 2 gives "3g", 1 gives
            // "2g", 4 gives "4g", and any other value, such as 0, gives "other". With a null
            // context, net is left unchanged.
            commonEvent.net = 3 == netStat ? "wifi"
                    : 2 == netStat ? "3g"
                    : 1 == netStat ? "2g"
                    : 4 == netStat ? "4g" : "other";
        }
        if (provider != null) {
            // Coordinates are set only with a provider, otherwise they are left as they were.
            commonEvent.lng = provider.getLongitude();
            commonEvent.lat = provider.getLatitude();
        }
    }

    public static void fillCommonStats(final Context context, AbstractCommonStats commonStats, String versionName) {
        // A null stats object is ignored without error.
        if (commonStats != null) {
            commonStats.deviceId = getDeviceId();
            if (provider != null) {
                commonStats.uid = provider.getUid();
                commonStats.imei = "";
                commonStats.imsi = provider.getImsi();
                commonStats.hdid = provider.getHdid();
                commonStats.sdk_version = provider.getVersion();
                String mac = provider.getMac();
                // The MAC is lowercased so the same device always reports one form. A null MAC
                // stays null.
                commonStats.mac = mac != null ? mac.toLowerCase() : mac;
                commonStats.debug = 0;
                commonStats.country = provider.getCountryCode();

                // The subtype checks are independent of each other, so an object of more than one
                // of these types gets every matching block.
                if (commonStats instanceof LikeCommonStats) {
                    ((LikeCommonStats) commonStats).viewer_gender = "";
                    ((LikeCommonStats) commonStats).market_source = "";
                    ((LikeCommonStats) commonStats).login_state = 0;
                    ((LikeCommonStats) commonStats).appsflyerId = provider.getAppsflyerId();
                }

                if (commonStats instanceof BigoCommonStats) {
                    ((BigoCommonStats) commonStats).appsflyerId = provider.getAppsflyerId();
                    Map<String, String> extras = provider.getExtras();
                    // Only extras with a non-empty key and a non-empty value are copied. A key
                    // already in reserve is overwritten by the extra.
                    if (extras != null && !extras.isEmpty()) {
                        Map<String, String> reserve = ((BigoCommonStats) commonStats).reserve;
                        for (Map.Entry<String, String> stringStringEntry : extras.entrySet()) {
                            if (!TextUtils.isEmpty(stringStringEntry.getKey())
                                    && !TextUtils.isEmpty(stringStringEntry.getValue())) {
                                reserve.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                            }
                        }
                    }
                }

                if (commonStats instanceof HelloCommonStats) {
                    ((HelloCommonStats) commonStats).province = "";
                }

                // These Indigo fields are reset to null or empty on every fill with a provider, so
                // values set earlier on the object are discarded.
                if (commonStats instanceof IndigoCommonStats) {
                    ((IndigoCommonStats) commonStats).userId = null;
                    ((IndigoCommonStats) commonStats).userType = null;
                    ((IndigoCommonStats) commonStats).linkType = null;
                    ((IndigoCommonStats) commonStats).accountCountryCode = "";
                    ((IndigoCommonStats) commonStats).simCountryCode = "";
                }
            }
            // Runs after the provider fields and before the default deviceId fallback, so that
            // fallback only applies when the ID is still empty at that point.
            StatsIdentity.applyIdentity(commonStats);
            //提供默认deviceid支持
            if (TextUtils.isEmpty(commonStats.deviceId)) {
                commonStats.deviceId = DeviceUtils.getDeviceId(context);
            }
            commonStats.os = "Android";
            commonStats.os_version = Build.VERSION.RELEASE;
            // The client version, ISP, channel, resolution and dpi need a context. Without one
            // they keep their previous values.
            if (context != null) {
                commonStats.client_version = versionName;
                commonStats.isp = DeviceUtils.getNetworkOperator(context);
                commonStats.channel = getChannel();
                commonStats.resolution = NetInfoUtil.getResolution(context);
                commonStats.dpi = NetInfoUtil.getDpi(context);
            }
            // Uses whole hours of the raw offset, without daylight saving. Integer division
            // truncates: +5:30 gives 19800000 / 3600000 = 5, and -3:30 gives -3.
            commonStats.tz = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60) + "";
            commonStats.locale = DeviceUtils.getLocale(context).getLanguage();
            // The language is lowercased unless it is null, which is kept as is.
            commonStats.locale = commonStats.locale == null ? commonStats.locale : commonStats.locale.toLowerCase();
            commonStats.model = Build.MODEL;
            commonStats.vendor = Build.MANUFACTURER;
            commonStats.appkey = appKey + "";
            commonStats.guid = UUID.randomUUID().toString();
            // The GAID is an empty string when no provider is set.
            if (commonStats instanceof BigoCommonStats) {
                ((BigoCommonStats) commonStats).gaid = getGaid();
            }
            if (commonStats instanceof LikeCommonStats) {
                ((LikeCommonStats) commonStats).gaid = getGaid();
            }
            if (commonStats instanceof IndigoCommonStats) {
                ((IndigoCommonStats) commonStats).gaid = getGaid();
            }
        }
    }
}

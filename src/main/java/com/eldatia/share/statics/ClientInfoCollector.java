/*
 * Gathers device, network, location and account fields into the inherited string map currentInfo,
 * and decides whether they differ enough from the last saved snapshot to be worth reporting. The
 * constructor fixes the base list of keys to compare. hasChanged then adjusts that list by network
 * type and adds a distance test on the coordinates before handing over to the base comparison.
 * collectClientInfo must run before hasChanged, because hasChanged reads the net type entry from
 * currentInfo. The last report time and a one-time device-id flag are kept in prefs. A
 * multiprocess preferences file holds the first-report flag so that other processes read the same
 * value.
 */
package com.eldatia.share.statics;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;
import com.eldatia.share.utils.prefs.MultiprocessSharedPreferences;
import com.eldatia.share.utils.storage.EnvClient;

import java.util.Arrays;
import java.util.HashMap;

import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class ClientInfoCollector extends ClientInfoBase {
    /**
     * Turns the key from SystemPropUtil.getNetTypeKey into the one-character code stored under
     * client_info_key_net_type. For example ",w" becomes "3", which hasChanged treats as wifi; a
     * key that is not in the map yields null.
     */
    private static HashMap<String, String> netTypeMap = new HashMap();

    static {
        netTypeMap.put("", "0");
        netTypeMap.put(",2", "1");
        netTypeMap.put(",3", "2");
        netTypeMap.put(",w", "3");
        netTypeMap.put(",4", "4");
    }

    public ClientInfoCollector(Context context, ServiceConfig serviceConfig) {
        super(context, serviceConfig);
        // These are the keys whose values the base change check compares. hasChanged later removes
        // the two wifi keys when the device is not on wifi, and adds the city and network MCC/MNC
        // keys.
        String[] keys = new String[]{"client_info_key_myuid", "client_info_key_net_type", "client_info_key_client_ip", "client_info_key_wifi_mac", "client_info_key_wifi_ssid", "client_info_key_model", "client_info_key_loginType", "client_info_key_client_version_code", "client_info_key_country_code", "client_info_key_language", "client_info_key_os_rom", "client_info_key_os_version", "client_info_key_channel", "client_info_key_deviceId", "client_info_key_imei", "client_info_key_mcc", "client_info_key_mnc", "client_info_key_android_id", "client_info_key_advertise_id"};
        // Clearing first makes this list the whole set of compared keys, whatever the superclass
        // put in it.
        this.changeKeys.clear();
        this.changeKeys.addAll(Arrays.asList(keys));
    }

    @Override
    public final boolean hasChanged() {
        boolean locationChanged;
        // Wifi MAC and SSID count as changes only while the current net type is the wifi code. On
        // any other network they are taken out of changeKeys, so differences in them are ignored.
        if (this.currentInfo.get("client_info_key_net_type").equals(netTypeMap.get(",w"))) {
            if (!this.changeKeys.contains("client_info_key_wifi_mac")) {
                this.changeKeys.add("client_info_key_wifi_mac");
            }
            if (!this.changeKeys.contains("client_info_key_wifi_ssid")) {
                this.changeKeys.add("client_info_key_wifi_ssid");
            }
        } else {
            this.changeKeys.remove("client_info_key_wifi_mac");
            this.changeKeys.remove("client_info_key_wifi_ssid");
        }
        // The contains checks keep each key in the list only once across repeated calls.
        if (!this.changeKeys.contains("client_info_key_city_name")) {
            this.changeKeys.add("client_info_key_city_name");
        }
        if (!this.changeKeys.contains("client_info_key_net_mcc")) {
            this.changeKeys.add("client_info_key_net_mcc");
        }
        if (!this.changeKeys.contains("client_info_key_net_mnc")) {
            this.changeKeys.add("client_info_key_net_mnc");
        }
        // With no current coordinates there is no location-based change. With current coordinates
        // but none saved, the location counts as changed (the final else).
        if (!this.currentInfo.containsKey("client_info_key_latitude") || !this.currentInfo.containsKey("client_info_key_longitude")) {
            locationChanged = false;
        } else if (this.savedInfo.containsKey("client_info_key_latitude") && this.savedInfo.containsKey("client_info_key_longitude")) {
            // Coordinates are stored as micro-degrees
            Location savedLocation = new Location("loc1");
            Location currentLocation = new Location("loc2");
            // Each stored value is parsed as an int and divided by 1,000,000, so "31230416"
            // becomes 31.230416 degrees.
            savedLocation.setLatitude(((double) Integer.parseInt(this.savedInfo.get("client_info_key_latitude"))) / 1000000.0d);
            savedLocation.setLongitude(((double) Integer.parseInt(this.savedInfo.get("client_info_key_longitude"))) / 1000000.0d);
            currentLocation.setLatitude(((double) Integer.parseInt(this.currentInfo.get("client_info_key_latitude"))) / 1000000.0d);
            currentLocation.setLongitude(((double) Integer.parseInt(this.currentInfo.get("client_info_key_longitude"))) / 1000000.0d);
            // distanceTo returns metres. Saved latitude 31230000 and current 31235000 differ by
            // 0.005 degrees, about 556 m, which is above the 500 m limit and counts as a change.
            if (savedLocation.distanceTo(currentLocation) > 500.0f) {
                locationChanged = true;
            } else {
                locationChanged = false;
            }
        } else {
            locationChanged = true;
        }
        // A location change short-circuits. Otherwise the base class compares the changeKeys
        // entries between the saved and current maps.
        return locationChanged ? true : super.hasChanged();
    }

    /**
     * Overwrites the fields in currentInfo on every call. IMEI, MCC and MNC entries are removed
     * when unavailable. The coordinate, location type and city entries are only written when a
     * location exists, so earlier values stay when none is found.
     */
    public final void collectClientInfo() {
        this.currentInfo.put("client_info_key_myuid", String.valueOf(this.svcClient.getUid()));
        // A net type key missing from netTypeMap stores null here.
        this.currentInfo.put("client_info_key_net_type", netTypeMap.get(SystemPropUtil.getNetTypeKey(this.context)));
        this.currentInfo.put("client_info_key_client_ip", String.valueOf(this.svcClient.getClientIp()));
        LocationInfo locationInfo = LocationUtils.getDeviceLocation2(this.context);
        if (locationInfo != null) {
            this.currentInfo.put("client_info_key_latitude", String.valueOf(locationInfo.latitude));
            this.currentInfo.put("client_info_key_longitude", String.valueOf(locationInfo.longitude));
            this.currentInfo.put("client_info_key_loc_type", String.valueOf(locationInfo.locationType));
        }
        this.currentInfo.put("client_info_key_wifi_mac", DeviceInfo.getWifiMac(this.context));
        String wifiSsidRaw = SystemPropUtil.getWifiSsidRaw(this.context);
        // Strip the surrounding quotes from the SSID
        if (!(wifiSsidRaw == null || wifiSsidRaw.length() < 3 || wifiSsidRaw.indexOf("\"") != 0 || wifiSsidRaw.lastIndexOf("\"") != wifiSsidRaw.length() - 1)) {
            // The value needs at least three characters with a quote at both ends. "\"home\""
            // becomes "home", while "\"\"" or an unquoted name is kept as is.
            wifiSsidRaw = wifiSsidRaw.substring(1, wifiSsidRaw.length() - 1);
        }
        this.currentInfo.put("client_info_key_wifi_ssid", wifiSsidRaw);
        if (locationInfo != null) {
            this.currentInfo.put("client_info_key_city_name", locationInfo.city);
        }
        // The operator string is the three-digit MCC followed by the MNC. "46001" gives net_mcc
        // "460" and net_mnc "01"; a three-character string gives only the MCC.
        String netOperatorRaw = SystemPropUtil.getNetworkOperator(this.context);
        if (!TextUtils.isEmpty(netOperatorRaw) && netOperatorRaw.length() >= 3) {
            this.currentInfo.put("client_info_key_net_mcc", netOperatorRaw.substring(0, 3));
        }
        if (!TextUtils.isEmpty(netOperatorRaw) && netOperatorRaw.length() >= 4) {
            this.currentInfo.put("client_info_key_net_mnc", netOperatorRaw.substring(3));
        }
        DeviceInfoUtils.isFeatureEnabled();
        String language = EnvClient.queryLanguage(this.context);
        this.currentInfo.put("client_info_key_language", language);
        DeviceInfoUtils.isFeatureEnabled();
        // The value is -1 when no login type was ever stored. reportClientInfoAll parses it with
        // Byte.parseByte.
        this.currentInfo.put("client_info_key_loginType", String.valueOf(this.context.getSharedPreferences("login_sharepref", Context.MODE_PRIVATE).getInt("the_current_login_type", -1)));
        this.currentInfo.put("client_info_key_client_version_code", String.valueOf(AppUtil.getVersionCode(this.context)));
        this.currentInfo.put("client_info_key_country_code", DeviceInfoUtils.getCountryIso(this.context));
        this.currentInfo.put("client_info_key_model", Build.MODEL);
        this.currentInfo.put("client_info_key_os_rom", Build.DISPLAY);
        this.currentInfo.put("client_info_key_os_version", Build.VERSION.RELEASE);
        this.currentInfo.put("client_info_key_channel", ChannelUtils.getChannel());
        this.currentInfo.put("client_info_key_deviceId", DeviceInfoUtils.getDeviceId(this.context));
        try {
            // String concatenation turns a null android id into the text "null". Because the
            // exception is swallowed, the key may keep an earlier value or stay absent.
            this.currentInfo.put("client_info_key_android_id", "" + Settings.Secure.getString(this.context.getContentResolver(), "android_id"));
        } catch (Exception e) {
        }
        try {
            // getAdvertisingIdInfo is a blocking call and throws when the id can't be fetched. On
            // failure any earlier value under this key is kept.
            this.currentInfo.put("client_info_key_advertise_id", com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (DeviceInfo.getImei(this.context) != null) {
            this.currentInfo.put("client_info_key_imei", DeviceInfo.getImei(this.context));
        } else {
            this.currentInfo.remove("client_info_key_imei");
        }
        String mcc = DeviceInfo.getMcc(this.context);
        if (TextUtils.isEmpty(mcc)) {
            this.currentInfo.remove("client_info_key_mcc");
        } else {
            this.currentInfo.put("client_info_key_mcc", mcc);
        }
        String mnc = DeviceInfo.getMnc(this.context);
        if (TextUtils.isEmpty(mnc)) {
            this.currentInfo.remove("client_info_key_mnc");
        } else {
            this.currentInfo.put("client_info_key_mnc", mnc);
        }
    }

    /**
     * The least time between two reports of changed client info, in ms (the 300 s gate of
     * ClientInfoManager.tryReportClientInfo).
     */
    @Override
    public final long getUpdateInterval() {
        return 300 * 1000L;
    }

    @Override
    public final long getLastReportTime() {
        // Returns 0 when no report was ever recorded; ClientInfoManager treats 0 as "report now".
        return this.prefs.getLong("client_info_key_last_report_time", 0);
    }

    public final void setLastReportTime(long time) {
        // apply() writes to disk in the background; the in-memory prefs update at once.
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("client_info_key_last_report_time", time);
        edit.apply();
    }

    public final boolean hasReportedDeviceIdAll() {
        // Becomes true only after a report is answered with resCode 0 (see ReportCallback).
        return this.prefs.getBoolean("client_info_key_has_report_deviceid_all", false);
    }

    public final void markDeviceIdAllReported() {
        // The check avoids rewriting a flag that is already set.
        if (!hasReportedDeviceIdAll()) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean("client_info_key_has_report_deviceid_all", true);
            edit.apply();
        }
    }

    public static void setNeedReportFirst(Context context, boolean needReport) {
        // Kept in multiprocess prefs so every process sees one flag. reportClientInfoAll sends it
        // as registerFirstReport, and ReportCallback clears it after a successful report.
        MultiprocessSharedPreferences.getSharedPreferences(context, "shared_pref_client_info_multi").edit().putBoolean("client_info_key_need_to_report_first_info", needReport).apply();
    }

    public static boolean isNeedReportFirst(Context context) {
        return MultiprocessSharedPreferences.getSharedPreferences(context, "shared_pref_client_info_multi").getBoolean("client_info_key_need_to_report_first_info", false);
    }
}

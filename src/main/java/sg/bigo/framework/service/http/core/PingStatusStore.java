/*
 * Stores ping failure counts per host in the "ping_status" shared preferences, kept separately for
 * each Wi-Fi network. A host's entry is a JSON object keyed by network tag, with each value
 * holding a PingRecord's JSON as a string. savePingFailed rewrites the entry and drops records
 * older than 72 hours, and getPingRecord reads the record for the current network. PingTask reads
 * the host list and the records, and PingCallback writes the failures. The host set and port map
 * come from HttpServiceImpl when this class is first loaded.
 */
package sg.bigo.framework.service.http.core;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.PrefsUtils;
import sg.bigo.log.LogDelegate;

/**
 * 用于存储host&port的ping状态.
 */
public final class PingStatusStore {

    /**
     * Created empty by HttpServiceImpl.createHostSet.
     */
    private static final HashSet<String> sPingHosts = HttpServiceImpl.createHostSet();
    /**
     * Read from the config only once, when the class loads, so HttpServiceImpl.init must run
     * before this class is first used for the configured ports to be seen.
     */
    private static final HashMap<String, Integer> sPortMap = HttpServiceImpl.createPortMap();

    /**
     * 根据scheme and host获取对应端口.
     *
     * @param scheme host's scheme
     * @param host   host
     * @return port to use, or -1 if none is configured
     */
    public static int getPort(String scheme, String host) {
        String key = scheme + "://" + host;

        Integer temp = sPortMap.get(key);
        if (temp == null) {
            temp = -1;
        }

        LogDelegate.debug("HttpLog", "getPort, " + key + ", port=" + temp);
        return temp;
    }

    /**
     * Returns "wifi(<ssid>)" on Wi-Fi and an empty string on any other network. An empty tag makes
     * parseRecord return null and is filtered out by savePingFailed, so failures off Wi-Fi are
     * neither read nor stored.
     */
    private static String getNetworkTag() {
        int networkType = NetworkUtils.getNetworkType();
        StringBuffer networkBuffer = new StringBuffer();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            String ssid = NetworkUtils.getWifiSsid();
            networkBuffer.append("wifi(").append(ssid).append(")");
        }
        return networkBuffer.toString();
    }

    public static PingRecord getPingRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        SharedPreferences preferences = PrefsUtils.getSharedPreferences("ping_status");
        // A host with no stored entry reads as "", which parseRecord turns into null.
        String recordStr = preferences.getString(host, "");
        String networkTag = getNetworkTag();
        return parseRecord(recordStr, networkTag);
    }

    public static List<String> getPingHosts() {
        // Returns a copy, so PingTask can remove hosts as it goes without changing the shared set.
        return new ArrayList<>(sPingHosts);
    }

    public static void savePingFailed(String host, int failedTimes) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        SharedPreferences preferences = PrefsUtils.getSharedPreferences("ping_status");
        String json = preferences.getString(host, "");
        // Empty or unreadable JSON gives null here, and the host's history then restarts with just
        // the new record.
        HashMap<String, PingRecord> records = parseRecordMap(json);
        if (records == null) {
            records = new HashMap<>();
        }

        long now = System.currentTimeMillis();
        String networkTag = getNetworkTag();
        // The scheme is stored empty, and failedTimes replaces the stored count rather than adding
        // to it, so callers pass the running total.
        records.put(networkTag, new PingRecord("", failedTimes, now));

        HashMap<String, PingRecord> recordsNew = new HashMap<>();
        for (Map.Entry<String, PingRecord> entry : records.entrySet()) {
            String network = entry.getKey();
            PingRecord record = entry.getValue();
            if (TextUtils.isEmpty(network) || record == null) {
                continue;
            }

            long time = record.time;
            // 72 hours is 259,200,000 ms. Because of abs, records dated that far in the future are
            // also dropped; a record saved 73 hours ago is dropped and one from 71 hours ago is
            // kept.
            long interval = 72 * 60 * 60 * 1_000L;
            if (Math.abs(now - time) > interval) {
                continue;
            }

            recordsNew.put(network, record);
        }

        json = toJson(recordsNew);
        // An empty map is stored as "", which later reads treat as no record.
        preferences.edit().putString(host, json).apply();
        LogDelegate.debug("HttpLog", "savePingFailed, host=" + host + ", network=" + networkTag);
    }

    private static String toJson(HashMap<String, PingRecord> records) {
        if (records.isEmpty()) {
            return "";
        }

        JSONObject obj = new JSONObject();
        for (Map.Entry<String, PingRecord> entry : records.entrySet()) {
            String network = entry.getKey();
            PingRecord record = entry.getValue();
            if (TextUtils.isEmpty(network)) {
                continue;
            }

            String json = record.toJson();
            try {
                // Each value is the record's JSON as a string, not a nested object, which is why
                // both parsers pass optString's result to new JSONObject.
                obj.putOpt(network, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = obj.toString();
        LogDelegate.debug("HttpLog", "toJson json=" + json);
        return json;
    }

    private static PingRecord parseRecord(String json, String tag) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        PingRecord pingRecord = null;
        try {
            JSONObject obj = new JSONObject(json);
            // A missing tag yields "", and new JSONObject("") throws; the catch below then leaves
            // the result null.
            String recordJson = obj.optString(tag);
            JSONObject child = new JSONObject(recordJson);
            pingRecord = new PingRecord();
            if (!pingRecord.parseJson(child)) {
                pingRecord = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pingRecord;
    }

    private static HashMap<String, PingRecord> parseRecordMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        HashMap<String, PingRecord> map = new HashMap<>();

        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String network = iterator.next();
                String recordJson = obj.optString(network);
                JSONObject child = new JSONObject(recordJson);
                PingRecord record = new PingRecord();
                if (record.parseJson(child)) {
                    map.put(network, record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A value that is not valid JSON discards the whole map, while one that is JSON but
            // fails parseJson is only skipped.
            map = null;
        }

        return map;
    }

    /**
     * Holds the scheme, failure count and time in epoch milliseconds of a host's last recorded
     * failure on one network.
     */
    public static final class PingRecord {
        public String scheme;
        public int failTimes;
        public long time;

        public PingRecord() {
        }

        public PingRecord(String scheme, int failTimes, long time) {
            this.scheme = scheme;
            this.failTimes = failTimes;
            this.time = time;
        }

        private boolean parseJson(JSONObject obj) {
            boolean success = false;

            if (obj != null) {
                try {
                    // A missing scheme reads as "" and missing failTimes as 0, but time has no
                    // default: Long.valueOf("") throws, which makes the record invalid.
                    scheme = obj.optString("scheme");
                    failTimes = obj.optInt("failTimes");
                    time = Long.valueOf(obj.optString("time"));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return success;
        }

        public final String toJson() {
            String json = "";
            try {
                JSONObject obj = new JSONObject();
                obj.putOpt("scheme", scheme);
                obj.putOpt("failTimes", failTimes);
                // time is written as a string and read back with Long.valueOf in parseJson.
                obj.putOpt("time", String.valueOf(time));
                json = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}

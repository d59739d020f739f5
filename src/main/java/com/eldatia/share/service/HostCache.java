/*
 * Keeps one cached response string per URL host and a separate list of allowed hosts, all in
 * static collections used through static methods. Entries expire by elapsed realtime and are tied
 * to the uid current when they were stored. getCache therefore returns a value only while that uid
 * is still current and the age limit has not passed. Entries found invalid are removed when read,
 * and clearCache drops all of them.
 */
package com.eldatia.share.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.eldatia.share.proto.YYServiceUnboundException;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按 host 缓存 Http 接口返回，并维护 host 白名单
 */
public class HostCache {
    private static HostCache instance;
    /**
     * Hosts added by addWhitelistedHost, with no duplicates.
     */
    private static ArrayList<String> whitelistedHosts = new ArrayList<>();
    /**
     * Keyed by host only, so a second URL on the same host replaces the first one's entry.
     */
    private static HashMap<String, CacheEntry> cache = new HashMap<>();

    private HostCache() {
    }

    /**
     * Every other method is static, so this instance carries no state of its own.
     */
    public static HostCache getInstance() {
        if (instance == null) {
            synchronized (HostCache.class) {
                if (instance == null) {
                    instance = new HostCache();
                }
            }
        }
        return instance;
    }

    /**
     * 按 host 缓存一条接口返回信息，maxAgeSec 过后失效。
     *
     * @param url 接口的完整 URL.
     * @param jsonStr 接口返回的字符串
     * @param maxAgeSec 失效时间，单位毫秒。
     */
    public static void putCache(String url, String jsonStr, long maxAgeSec) {
        // Empty inputs or a negative age are ignored. An age of 0 is stored, but it can never hit,
        // because getCache requires a positive age.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonStr) || maxAgeSec < 0) return;
        try {
            // Any parse failure is swallowed and nothing is cached.
            String host = new URI(url).getHost();
            // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the
            // age is measured in real elapsed milliseconds.
            cache.put(host, new CacheEntry(url, jsonStr, maxAgeSec, SystemClock.elapsedRealtime()));

        } catch (Exception e) {
        }
    }

    /**
     * 取出缓存（未过期就行）
     */
    public static String getCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            String host = new URI(url).getHost();

            CacheEntry val = cache.get(host);
            if (val == null) {
                return null;
            }
            int uid;
            try {
                // If the service is unbound, uid 0 is used, the same fallback as when the entry
                // was stored.
                uid = com.eldatia.share.proto.config.ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                uid = 0;
            }
            // Take an entry stored with uid 100 at elapsed 10000 with age 5000. A read by uid 100
            // at 14000 gives 4000 < 5000, so it hits. At 15000 the gap equals the age, so the
            // entry is removed and null is returned; a different uid also removes it.
            if (val.version == uid &&
                    val.maxAgeMillis > 0 && val.storedAtMillis != 0 &&
                    SystemClock.elapsedRealtime() - val.storedAtMillis < val.maxAgeMillis &&
                    !TextUtils.isEmpty(val.value)) {
                // hit
                return val.value;
            } else {
                // invalid
                cache.remove(host); // 顺手干掉
                return null;
            }

        } catch (Exception e) {
            // Parse failures and other exceptions are treated as a miss.
            return null;
        }
    }


    public static void addWhitelistedHost(String url) {
        try {
            // A URL that fails to parse, including null, is ignored.
            String host = new URI(url).getHost();
            if (!whitelistedHosts.contains(host)) {
                whitelistedHosts.add(host);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isWhitelistedHost(String url) {
        try {
            String host = new URI(url).getHost();
            return whitelistedHosts.contains(host);
        } catch (Exception e) {
            return false;
        }
    }


    public static void clearCache() {
        // Swaps in a new map rather than clearing it; whitelisted hosts are kept.
        cache = new HashMap<>();
    }

    /**
     * One cached response, with the uid and elapsed-realtime stamp that getCache checks.
     */
    final static class CacheEntry {
        public int version;
        public String url;
        public String value;
        /**
         * Must be positive for the entry to ever hit.
         */
        public long maxAgeMillis;
        public long storedAtMillis;

        public CacheEntry(String url, String value, long maxAgeMills, long storedAtMillis) {
            this.url = url;
            this.value = value;
            this.maxAgeMillis = maxAgeMills;
            this.storedAtMillis = storedAtMillis;
            try {
                // Records the uid at store time, so a login change turns earlier entries
                // into misses.
                this.version = com.eldatia.share.proto.config.ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                this.version = 0;
            }
        }
    }
}

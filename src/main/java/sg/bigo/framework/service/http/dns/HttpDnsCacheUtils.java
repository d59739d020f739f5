package sg.bigo.framework.service.http.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.common.AppContextHolder;

/**
 * Keeps the HTTP DNS cache in shared preferences: the set of host names the app has looked up,
 * and per network type and host the addresses last fetched for it.
 */
public final class HttpDnsCacheUtils {
    private static final String PREFS_NAME = "http_dns_cache";
    private static final String KEY_HOSTS = "host_names";

    public static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Set<String> getAllHostNames(SharedPreferences prefs) {
        // Copied because the set getStringSet returns must not be changed; callers may add to this
        // copy freely.
        return new HashSet<>(prefs.getStringSet(KEY_HOSTS, new HashSet<String>()));
    }

    static void addHostName(SharedPreferences prefs, String host) {
        Set<String> hosts = getAllHostNames(prefs);
        // Writes only when the host is new, so repeated lookups of a known host cost no preference
        // write.
        if (hosts.add(host)) {
            prefs.edit().putStringSet(KEY_HOSTS, hosts).apply();
        }
    }

    static void saveAddresses(SharedPreferences prefs, int type, String host, List<InetAddress> addresses) {
        StringBuilder builder = new StringBuilder();
        for (InetAddress address : addresses) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(address.getHostAddress());
        }
        prefs.edit().putString(type + "_" + host, builder.toString()).apply();
    }

    static List<InetAddress> loadAddresses(SharedPreferences prefs, int type, String host) {
        String saved = prefs.getString(type + "_" + host, null);
        // Null for a missing or empty entry; callers then fall back to other resolution.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        List<InetAddress> addresses = new ArrayList<>();
        for (String ip : saved.split(",")) {
            try {
                // The entries are IP literals, so no lookup is made.
                addresses.add(InetAddress.getByName(ip));
            } catch (Exception e) {
                // A bad entry is skipped and the rest still load, so the list returned may be
                // empty.
                e.printStackTrace();
            }
        }
        return addresses;
    }
}

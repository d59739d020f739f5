package sg.bigo.framework.service.http.dns;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;
import sg.bigo.framework.service.http.core.HttpServiceImpl;
import sg.bigo.log.LogDelegate;

/**
 * The HTTP DNS cache: addresses fetched from the app's own servers for the allowed hosts, kept
 * per network type in memory and in HttpDnsCacheUtils' preferences. As an event listener it drops
 * an address that fails to connect.
 */
public final class HttpDnsResolver extends EventListener {
    /**
     * The holder class is loaded on the first getInstance call, which makes creation lazy and done
     * once without locking.
     */
    private static final class Holder {
        static final HttpDnsResolver instance = new HttpDnsResolver();
    }

    public static HttpDnsResolver getInstance() {
        return Holder.instance;
    }

    /**
     * When false, lookups skip the cache and go to the system resolver.
     */
    private static volatile boolean dnsEnabled = true;

    private final DnsCache callState = new DnsCache();
    private final Map<String, List<InetAddress>> cache = new HashMap<>();
    /**
     * -1 differs from any type passed in, so the first refreshCache or onNetworkChanged always
     * takes its type.
     */
    private int networkType = -1;

    private HttpDnsResolver() {
    }

    /**
     * Turns cache lookups back on, as a new default client starts out using the cache.
     */
    public static void resetDnsMode() {
        dnsEnabled = true;
    }

    /**
     * Returns the cached addresses of host for the current network type, or null.
     */
    public final synchronized List<InetAddress> lookupHost(String host) {
        // Hosts outside the allowed set are never cached or recorded. After resetDnsMode the cache
        // is used again.
        if (!dnsEnabled || host == null || !HttpServiceImpl.getAllowedHosts().contains(host)) {
            return null;
        }
        SharedPreferences prefs = HttpDnsCacheUtils.getPrefs();
        // Remembered so the next fetch asks the server for this host.
        HttpDnsCacheUtils.addHostName(prefs, host);
        // Memory first, then the preferences of the current network type; a preference hit is kept
        // in memory.
        List<InetAddress> addresses = cache.get(host);
        if (addresses == null) {
            addresses = HttpDnsCacheUtils.loadAddresses(prefs, networkType, host);
            if (addresses != null) {
                cache.put(host, addresses);
            }
        }
        // A copy, because removeAddress edits the cached lists in place.
        return addresses == null ? null : new ArrayList<>(addresses);
    }

    public final synchronized void refreshCache(Map<String, ArrayList<Integer>> hostIps, int type) {
        if (hostIps == null) {
            return;
        }
        // A refresh for another network type drops the old type's memory entries before storing
        // the new ones.
        if (type != networkType) {
            cache.clear();
            networkType = type;
        }
        SharedPreferences prefs = HttpDnsCacheUtils.getPrefs();
        for (Map.Entry<String, ArrayList<Integer>> entry : hostIps.entrySet()) {
            List<InetAddress> addresses = new ArrayList<>();
            if (entry.getValue() != null) {
                for (Integer ip : entry.getValue()) {
                    if (ip != null) {
                        addresses.add(toAddress(ip));
                    }
                }
            }
            // A host whose list holds no valid address keeps its previous entry, in memory and in
            // the preferences.
            if (!addresses.isEmpty()) {
                cache.put(entry.getKey(), addresses);
                HttpDnsCacheUtils.addHostName(prefs, entry.getKey());
                HttpDnsCacheUtils.saveAddresses(prefs, type, entry.getKey(), addresses);
            }
        }
        LogDelegate.debug("HttpDns", "refreshCache type:" + type + " cache:" + cache);
    }

    public final synchronized void onNetworkChanged(int type) {
        if (type != networkType) {
            // The addresses of the new network are read back from the preferences on demand.
            cache.clear();
            networkType = type;
        }
    }

    public final synchronized void invalidateCache() {
        // Only memory is cleared. The preferences stay, so lookupHost reloads them on the next
        // call.
        cache.clear();
        HttpServiceImpl.notifyCacheReset();
    }

    private synchronized void removeAddress(InetAddress address) {
        for (Map.Entry<String, List<InetAddress>> entry : cache.entrySet()) {
            // Drops the address from every host that lists it. The list saved back may be empty,
            // which a later load reads as no entry.
            if (entry.getValue().remove(address)) {
                LogDelegate.info("HttpDns", "drop " + address + " of " + entry.getKey());
                HttpDnsCacheUtils.saveAddresses(HttpDnsCacheUtils.getPrefs(), networkType, entry.getKey(), entry.getValue());
            }
        }
    }

    // Addresses come as the protocol's little-endian ints: the lowest byte is the first octet.
    private static InetAddress toAddress(int ip) {
        // Example: 0x0100007F gives bytes 7F 00 00 01, that is 127.0.0.1.
        byte[] bytes = new byte[]{(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (IOException e) {
            // getByAddress fails only on a wrong length, so with four bytes this is not reached.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        callState.dnsResults.set(inetAddressList);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        callState.localAddress.set(inetSocketAddress.getAddress());
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        callState.localAddress.remove();
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        callState.localAddress.remove();
        // The failed address leaves the cache, so later lookups hand out only the remaining ones.
        removeAddress(inetSocketAddress.getAddress());
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        callState.dnsResults.remove();
    }

    @Override
    public final void callFailed(Call call, IOException ioe) {
        // A failed call clears both values, since responseBodyEnd and connectionAcquired may never
        // come.
        callState.dnsResults.remove();
        callState.localAddress.remove();
    }
}

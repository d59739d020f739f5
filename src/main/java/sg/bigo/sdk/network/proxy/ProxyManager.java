/*
 * Keeps, per network key, the proxy addresses learned from DNS, the last proxy that connected and
 * the proxies that failed. From these, plus the hard-coded and LBS lists in proxyConfig, it builds
 * ordered ProxyInfo candidate lists. init stores the context and config and schedules
 * ProxyInitTask. DNS resolves run on background ProxyResolveThread instances, and getProxyInfos
 * starts a new one once more than a minute has passed. onProxyConnected and onProxyError feed
 * results back, so later lists put the connected address first and skip failed ones. The instance
 * methods that touch the maps are synchronized on the singleton, which is also the lock resolve
 * threads take to write the DNS map.
 */
package sg.bigo.sdk.network.proxy;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.proxy.LbsAddressStore;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.util.BigoHandlers;

public final class ProxyManager {
    /**
     * Host resolved by ProxyResolveThread. It and the three fallback addresses are public and
     * mutable, so a change applies to the next resolve.
     */
    public static String defaultProxyHost = "proxy.example";
    public static String fallbackIpOne = "203.0.113.10";
    public static String fallbackIpThree = "203.0.113.12";
    public static String fallbackIpTwo = "203.0.113.11";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static ProxyManager instance = new ProxyManager();
    public static short proxyPort = (short) 80;
    private Context context;
    /**
     * Each read and write of these maps uses the current network's key, so entries for other
     * networks stay stored but are not consulted.
     */
    private final LinkedHashMap<String, InetAddress> connectedProxyIps = new LinkedHashMap();
    private final LinkedHashMap<String, ArrayList<InetAddress>> dnsProxyIps = new LinkedHashMap();
    private final LinkedHashMap<String, ArrayList<InetAddress>> failedProxyIps = new LinkedHashMap();
    /**
     * elapsedRealtime of the last finished resolve; getProxyInfos compares against it to throttle
     * new resolves.
     */
    private long lastResolveTime;
    private boolean proxyEnabled = false;
    private LbsAddressStore proxyConfig;

    /**
     * Resolves defaultProxyHost and tops the result up with the fallback addresses when DNS
     * returns at most one. It then logs the list and stores it for the current network, replacing
     * any earlier list for that key.
     */
    final class ProxyResolveThread extends Thread {
        private ProxyResolveThread() {
        }

        @Override
        public final void run() {
            ArrayList arrayList = new ArrayList();
            try {
                InetAddress[] allByName = InetAddress.getAllByName(ProxyManager.defaultProxyHost);
                if (allByName != null) {
                    // A failed lookup leaves the list empty and is only logged, which then leads
                    // into the fallback step.
                    arrayList.addAll(Arrays.asList(allByName));
                }
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-net-proxy", "resolve proxy url failed", e);
            }
            // Fall back to the fixed addresses when DNS gives at most one result.
            if (arrayList.size() <= 1) {
                try {
                    // All three fallbacks share one try block, so a failing entry skips the ones
                    // after it while earlier ones stay. For example, if fallbackIpTwo fails, the
                    // list holds the DNS result plus fallbackIpOne.
                    if (!TextUtils.isEmpty(ProxyManager.fallbackIpOne)) {
                        arrayList.add(InetAddress.getByName(ProxyManager.fallbackIpOne));
                    }
                    if (!TextUtils.isEmpty(ProxyManager.fallbackIpTwo)) {
                        arrayList.add(InetAddress.getByName(ProxyManager.fallbackIpTwo));
                    }
                    if (!TextUtils.isEmpty(ProxyManager.fallbackIpThree)) {
                        arrayList.add(InetAddress.getByName(ProxyManager.fallbackIpThree));
                    }
                } catch (Exception e2) {
                    Logger.warnWithThrowable("lorlator-net-proxy", "resolve proxy ip failed", e2);
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                stringBuilder.append(((InetAddress) it.next()).getHostAddress()).append(' ');
            }
            Logger.info("lorlator-net-proxy", "GetProxyInfoThread get proxy ip: " + stringBuilder.toString());
            // Only the map write takes the lock, so the network lookups above never block callers
            // of the synchronized methods.
            synchronized (ProxyManager.this) {
                ProxyManager.this.dnsProxyIps.put(SystemPropUtil.getNetworkKey(ProxyManager.this.context), arrayList);
            }
            // The timestamp is set after the store, so the one-minute throttle counts from the end
            // of a resolve.
            ProxyManager.this.lastResolveTime = SystemClock.elapsedRealtime();
        }
    }

    public static ProxyManager getInstance() {
        return instance;
    }

    /**
     * context and proxyConfig must be set here before getProxyInfos or the preference checks run,
     * since both are dereferenced without null checks. ProxyInitTask runs on the daemon handler
     * 8000 ms later.
     */
    public final synchronized void init(Context context, LbsAddressStore config) {
        this.context = context;
        this.proxyConfig = config;
        BigoHandlers.getDaemonHandler().postDelayed(new ProxyInitTask(this), 8000);
    }

    /**
     * Resolves the proxy host in the background so the first proxy attempt finds addresses.
     */
    final void startResolve() {
        // Each call starts a new thread; overlapping resolves overwrite the same map entry in
        // turn.
        new ProxyResolveThread().start();
    }

    public final synchronized boolean isProxyEnabled() {
        boolean enabled;
        enabled = this.proxyEnabled;
        Logger.info("lorlator-net-proxy", "ProxyManager.isProxyEnabled: " + enabled);
        return enabled;
    }

    public final synchronized void enableProxy() {
        Logger.info("lorlator-net-proxy", "ProxyManager.enableProxy");
        this.proxyEnabled = true;
    }

    public final synchronized void disableProxy() {
        Logger.info("lorlator-net-proxy", "ProxyManager.disableProxy");
        this.proxyEnabled = false;
    }

    public final synchronized void onProxyConnected(ProxyInfo info) {
        Logger.info("lorlator-net-proxy", "onProxyConnected " + info);
        // Replaces any earlier connected address for this network. A null from getInetAddress is
        // stored and later read as no connected address.
        this.connectedProxyIps.put(SystemPropUtil.getNetworkKey(this.context), info.getInetAddress());
    }

    public final synchronized void onProxyError(ProxyInfo info) {
        Logger.info("lorlator-net-proxy", "onProxyError " + info);
        String key = SystemPropUtil.getNetworkKey(this.context);
        InetAddress inetAddress = info.getInetAddress();
        // The failed list is created on the first error for a network and kept across calls.
        ArrayList failedIps = this.failedProxyIps.get(key);
        if (failedIps == null) {
            failedIps = new ArrayList();
            this.failedProxyIps.put(key, failedIps);
        }
        InetAddress connectedAddress = this.connectedProxyIps.get(key);
        // The connected entry is dropped only when it is the address that just failed, so an error
        // on another proxy keeps the working one first.
        if (!(connectedAddress == null || !connectedAddress.equals(inetAddress))) {
            this.connectedProxyIps.remove(key);
        }
        // contains keeps each failed address once; two errors on the same proxy still leave one
        // entry.
        if (!failedIps.contains(inetAddress)) {
            failedIps.add(inetAddress);
        }
    }

    public final synchronized List<ProxyInfo> getProxyInfos(int size) {
        // Defaults to source 1, which orders hard-coded proxies before DNS ones, and then to dup
        // true.
        return getProxyInfos(size, 1);
    }

    public final synchronized List<ProxyInfo> getProxyInfos(int size, int proxySource) {
        return getProxyInfos(size, proxySource, true);
    }

    /**
     * Builds four candidate groups for the current network: the connected address, then
     * hard-coded, DNS and LBS proxies, the last three each kept once filtered by the failed list
     * and once unfiltered. proxySource picks the group order, and selectItems picks from the
     * filtered groups using size and dup.
     */
    public final synchronized List<ProxyInfo> getProxyInfos(int size, int proxySource, boolean dup) {
        List<ProxyInfo> res;
        List[] filteredList;
        List[] remainList;
        // Starts a background resolve when more than 60 s have passed; for example, last resolve
        // at 100000 ms and now 170000 gives 70000 > 60000. This call still uses the DNS list
        // already stored.
        if (Math.abs(SystemClock.elapsedRealtime() - this.lastResolveTime) > 60000) {
            new ProxyResolveThread().start();
        }
        Logger.debug("lorlator-net-proxy", "getProxyInfos size: " + size + ", proxySource: " + proxySource + ", dup: " + dup);
        String key = SystemPropUtil.getNetworkKey(this.context);
        ArrayList failedIps = this.failedProxyIps.get(key);
        List connectedList = new ArrayList();
        InetAddress inetAddress = this.connectedProxyIps.get(key);
        if (inetAddress != null) {
            // The connected proxy is rebuilt with port 80 and the fixed credentials, whatever port
            // it was reached on.
            connectedList.add(new ProxyInfo(SystemPropUtil.ipToInt(inetAddress.getAddress()), (short) 80, getAuthUserName(), getAuthPassword()));
        }
        List hardCodeProxies = new ArrayList();
        List allHardCodeProxies = new ArrayList();
        ArrayList proxyList = this.proxyConfig.getHardCodeProxyList(key);
        if (proxyList != null) {
            Iterator it = proxyList.iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                if (!(inetSocketAddress == null || inetSocketAddress.getAddress() == null)) {
                    // The port is cast to short, so values above 32767 are stored negative and
                    // restored by ProxyInfo.getSocketAddress.
                    ProxyInfo proxyInfo = new ProxyInfo(SystemPropUtil.ipToInt(inetSocketAddress.getAddress().getAddress()), (short) inetSocketAddress.getPort(), getAuthUserName(), getAuthPassword());
                    allHardCodeProxies.add(proxyInfo);
                    // The failed-list check compares InetAddress values, so a failed IP is skipped
                    // here whatever its port.
                    if (failedIps == null || !failedIps.contains(inetSocketAddress.getAddress())) {
                        hardCodeProxies.add(proxyInfo);
                    }
                }
            }
        }
        Logger.debug("lorlator-net-proxy", "getProxyInfos for hard code proxy : " + hardCodeProxies + ", all: " + allHardCodeProxies);
        List dnsProxies = new ArrayList();
        List allDnsProxies = new ArrayList();
        ArrayList dnsIps = this.dnsProxyIps.get(key);
        if (dnsIps != null) {
            Iterator it2 = dnsIps.iterator();
            while (it2.hasNext()) {
                inetAddress = (InetAddress) it2.next();
                if (inetAddress != null) {
                    // DNS entries carry no port of their own and always get port 80.
                    ProxyInfo proxyInfo = new ProxyInfo(SystemPropUtil.ipToInt(inetAddress.getAddress()), (short) 80, getAuthUserName(), getAuthPassword());
                    allDnsProxies.add(proxyInfo);
                    if (failedIps == null || !failedIps.contains(inetAddress)) {
                        dnsProxies.add(proxyInfo);
                    }
                }
            }
        }
        Logger.debug("lorlator-net-proxy", "getProxyInfos for dns proxy : " + dnsProxies + ", all: " + allDnsProxies);
        List dropboxProxies = new ArrayList();
        List allDropboxProxies = new ArrayList();
        // The LBS proxy list from proxyConfig gets the same filtering as the hard-coded list.
        List dropboxLbsProxys = this.proxyConfig.getDropboxLbsProxys();
        if (dropboxLbsProxys != null) {
            Iterator it3 = dropboxLbsProxys.iterator();
            while (it3.hasNext()) {
                InetSocketAddress dropboxAddress = (InetSocketAddress) it3.next();
                if (!(dropboxAddress == null || dropboxAddress.getAddress() == null)) {
                    ProxyInfo proxyInfo = new ProxyInfo(SystemPropUtil.ipToInt(dropboxAddress.getAddress().getAddress()), (short) dropboxAddress.getPort(), getAuthUserName(), getAuthPassword());
                    allDropboxProxies.add(proxyInfo);
                    if (failedIps == null || !failedIps.contains(dropboxAddress.getAddress())) {
                        dropboxProxies.add(proxyInfo);
                    }
                }
            }
        }
        Logger.debug("lorlator-net-proxy", "getProxyInfos for dropbox proxy : " + dropboxProxies + ", all: " + allDropboxProxies);
        // Candidates not marked as failed come first; the full lists are only used when those give nothing.
        if (proxySource == 1) {
            filteredList = new List[]{connectedList, hardCodeProxies, dnsProxies, dropboxProxies};
            remainList = new List[]{allHardCodeProxies, allDnsProxies, allDropboxProxies};
        } else if (proxySource == 2) {
            filteredList = new List[]{connectedList, dnsProxies, hardCodeProxies, dropboxProxies};
            remainList = new List[]{allDnsProxies, allHardCodeProxies, allDropboxProxies};
        } else if (proxySource == 3) {
            filteredList = new List[]{connectedList, dropboxProxies, hardCodeProxies, dnsProxies};
            remainList = new List[]{allDropboxProxies, allHardCodeProxies, allDnsProxies};
        } else {
            Logger.error("lorlator-net-proxy", "getProxyInfos met unknown proxySource " + proxySource);
            filteredList = null;
            remainList = null;
        }
        res = SystemPropUtil.selectItems(filteredList, size, dup);
        Logger.debug("lorlator-net-proxy", "getProxyInfos res: " + res);
        // When the filtered pick is empty, the same pick runs over the unfiltered lists, so failed
        // proxies can be offered again instead of returning nothing.
        if (res.isEmpty()) {
            res = SystemPropUtil.selectItems(remainList, size, dup);
            Logger.debug("lorlator-net-proxy", "getProxyInfos res all: " + res);
        }
        return res;
    }

    public final synchronized boolean isProxyPreferred() {
        return isProxyPreferred(SystemPropUtil.getNetworkKey(this.context));
    }

    public final synchronized boolean isProxyPreferred(String remoteIp) {
        boolean preferred = false;
        // Arrays shorter than three entries, or null, count as no config and give false.
        int[] cfg = this.proxyConfig.getHardCodeProxyConfig(remoteIp);
        // Bit 0 of the first config value marks the proxy as preferred.
        if (!(cfg == null || cfg.length < 3)) {
            if ((cfg[0] & 1) != 0) {
                preferred = true;
            }
        }
        Logger.info("lorlator-net-proxy", "ProxyManager.isProxyPrefer: " + preferred + ", magic: " + remoteIp);
        return preferred;
    }

    public final synchronized boolean isProxyForced() {
        return isProxyForced(SystemPropUtil.getNetworkKey(this.context));
    }

    public final synchronized boolean isProxyForced(String remoteIp) {
        boolean forced = false;
        int[] cfg = this.proxyConfig.getHardCodeProxyConfig(remoteIp);
        // Bit 2 of the first config value forces the proxy.
        if (!(cfg == null || cfg.length < 3)) {
            // For example, cfg[0] = 5 sets bits 0 and 2, so that key is both preferred and forced.
            if ((cfg[0] & 4) != 0) {
                forced = true;
            }
        }
        Logger.info("lorlator-net-proxy", "ProxyManager.isProxyForce: " + forced + ", magic: " + remoteIp);
        return forced;
    }

    /**
     * Builds the same fixed user name from literal pieces on every call, and every ProxyInfo made
     * in this class carries it.
     */
    private static String getAuthUserName() {
        String result;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("user").append("_");
        stringBuilder.append("0");
        stringBuilder.append("0");
        result = stringBuilder.toString();
        return result;
    }

    /**
     * The password is likewise a constant assembled from literals; with both parts non-empty,
     * isAuthEnabled is true for every candidate built here.
     */
    private static String getAuthPassword() {
        String result;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("YOUR").append("_");
        stringBuilder.append("PROXY");
        stringBuilder.append("_");
        stringBuilder.append("PASSWORD");
        result = stringBuilder.toString();
        return result;
    }
}

/*
 * Declares storage for LBS addressing data. Default and backup address lists and an IP URL list
 * are each saved and read together with a short version. It also keeps keyed hard-coded proxies,
 * the last successful address with its ProxyCredentials, dropbox proxies, resolved addresses per
 * domain and request IP, and a LinkdAddressPool.
 */
package sg.bigo.svcapi.proxy;

import android.util.Pair;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface LbsAddressStore {
    short getDefaultLbsVersion();
    ArrayList<InetSocketAddress> getDefaultLbsAddresses();
    /**
     * Addresses are saved as a LinkedHashMap of Integer keys to Short values, which keeps
     * insertion order, but are read back as InetSocketAddress lists.
     */
    void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> ipPort);

    short getBackupLbsVersion();
    ArrayList<InetSocketAddress> getBackupLbsAddresses();
    void saveBackupLbsAddress(short version, LinkedHashMap<Integer, Short> ipPort);

    short getLbsIpUrlVersion();
    ArrayList<String> getLbsIpUrls();
    void saveLbsIpUrl(short version, ArrayList<String> urls);

    /**
     * Hard-coded proxies are stored per key along with the proxy switch flags, the proxy timestamp
     * and the client ip; getHardCodeProxyConfig returns those three.
     */
    void saveHardCodeProxyFromLbs(String key, short version, LinkedHashMap<Integer, Short> ipPort,
                                  short proxySwitch, int proxyTs, int clientIp);
    ArrayList<InetSocketAddress> getHardCodeProxyList(String key);
    int[] getHardCodeProxyConfig(String key);

    void saveSuccessLbsAddress(String key, InetSocketAddress address, ProxyCredentials result);
    /**
     * Returns the address and credentials as one Pair, matching what saveSuccessLbsAddress stores
     * under the same key.
     */
    Pair<InetSocketAddress, ProxyCredentials> getLastSuccessLbsAddress(String key);

    void saveDropboxLbsProxys(short version, List<InetSocketAddress> urls);
    List<InetSocketAddress> getDropboxLbsProxys();

    void saveResolvedAddresses(String domain, String requestIp, ArrayList<InetAddress> addresses);
    ArrayList<InetAddress> getResolvedAddresses(String domain, String requestIp);

    LinkdAddressPool getLinkdAddressPool();
}

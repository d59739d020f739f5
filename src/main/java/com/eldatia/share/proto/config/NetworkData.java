/*
 * Keeps one process-wide cache of LBS-related network settings and writes it to an encrypted file,
 * reading it back once when getInstance builds the instance. load reads and decrypts the file,
 * deserializes a NetworkData from the bytes, and copy moves its persisted fields into the live
 * object. Each setter changes state under the object's lock and then calls save. In the service
 * process, save debounces a write task by five seconds on a shared handler; other processes never
 * schedule writes or delete the file. IPv4 addresses are kept as int keys mapped to short ports
 * and turned into InetSocketAddress lists on read.
 */
package com.eldatia.share.proto.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.eldatia.share.utils.Encryptor;
import com.eldatia.share.utils.HandlerThreads;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.linkd.LinkdAddressPool;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.proxy.LbsAddressStore;
import sg.bigo.svcapi.proxy.ProxyCredentials;

/**
 * NetworkData is a persistent storage for networking resources, such as LBS
 * addresses.
 * <p>
 * NetworkData uses encrypted disk storage.
 */
public class NetworkData implements Serializable, LbsAddressStore {
    private static final long serialVersionUID = 1L;
    /**
     * doUpgrade compares a loaded file's mConfigVersion with this value and raises the live
     * instance to it when they differ.
     */
    private static final int CONFIG_VERSION = 1;
    /**
     * Serialized with the rest, so a file records the version it was written with. An instance
     * built without a readable file keeps 0.
     */
    private int mConfigVersion = 0;
    private short mDefaultLbsVersion;
    /**
     * Keys are IPv4 addresses packed into an int and unpacked by SystemPropUtil.intToIp. Values
     * are ports in a signed short, read back with & 0xffff, so port 40000, stored as -25536, comes
     * back as 40000.
     */
    private LinkedHashMap<Integer, Short> mDefaultLbsAddresses;
    private short mBackupLbsVersion;
    private LinkedHashMap<Integer, Short> mBackupLbsAddresses;
    private short mLbsIpUrlVersion;
    private ArrayList<String> mLbsIpUrls;
    private int mLastFeedbackOperator;
    /**
     * Keyed by uid. saveSuccessLbsAddress clears this map whenever it already holds more than 31
     * entries, so it never holds more than 32.
     */
    private LinkedHashMap<String, InetSocketAddress> mLastSuccessLbsAddresses;
    private LinkedHashMap<String, ProxyInfo> mLastSuccessLbsProxy;
    /**
     * The outer key is the DNS name and the inner key is the uid, giving one address list per name
     * and uid pair.
     */
    private HashMap<String, HashMap<String, ArrayList<InetAddress>>> mResolvedLbsAddresses;
    private List<IpInfo> mLinkAddresses;
    /**
     * Transient, so it is neither written nor read back; each instance gets its own pool from the
     * constructor.
     */
    private transient LinkdAddressPool mLinkdAddressPool = new LinkdAddressPool();
    private List<InetSocketAddress> mDropboxLbsProxys;
    private short mDropboxLbsProxyVersion;
    /**
     * Field initializers do not run for the object deserialized in load, so a file lacking this
     * map yields null here; copy replaces that null with an empty map.
     */
    private Map<String, HardCodeProxyItem> mHardCodeProxyItems = new HashMap<String, HardCodeProxyItem>();
    /**
     * Transient and built around this instance; save posts it, and removing then reposting the
     * same object is what collapses repeated saves into one.
     */
    private transient Runnable mSaveTask = new NetworkDataSaver(this);
    /**
     * Gates save and delete, and decides whether load removes a file that fails to decrypt.
     */
    private final transient boolean mIsServiceProcess;
    private static final String TAG = "NetworkData";
    private static final String FILE_NAME = "network.dat";
    private static NetworkData sInstance;

    /**
     * Transient, so the deserialized copy has no context; only the live instance uses it, for file
     * access and decryption.
     */
    transient Context mContext;

    /**
     * The file is read and decrypted here, synchronously, so the first getInstance call pays for
     * disk I/O.
     */
    private NetworkData(Context context, boolean isServiceProcess) {
        mContext = context;
        mIsServiceProcess = isServiceProcess;
        load();
    }

    /**
     * Double-checked creation: the first caller's context and isServiceProcess fix the instance
     * for the rest of the process, and arguments passed on later calls are ignored.
     */
    public static NetworkData getInstance(Context context, boolean isServiceProcess) {
        if (sInstance == null) {
            synchronized (AppUserData.class) {
                if (sInstance == null) {
                    sInstance = new NetworkData(context.getApplicationContext(), isServiceProcess);
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized short getDefaultLbsVersion() {
        return mDefaultLbsVersion;
    }

    @Override
    public synchronized void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> ipPorts) {
        // Accepts only a positive version that differs from the stored one. With version 3 stored,
        // a call with 3, 0 or -1 is ignored even if the addresses differ. The caller's map itself
        // is kept, not copied.
        if ((version > 0) && (mDefaultLbsVersion != version) && (ipPorts != null)) {
            mDefaultLbsVersion = version;
            mDefaultLbsAddresses = ipPorts;
            save();
        }
    }

    @Override
    public synchronized ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
        ArrayList<InetSocketAddress> addresses = null;
        if (mDefaultLbsAddresses != null) {
            addresses = new ArrayList<InetSocketAddress>();
            for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
                int ipInt = entry.getKey();
                short port = entry.getValue();
                String ip = SystemPropUtil.intToIp(ipInt);
                addresses.add(new InetSocketAddress(ip, (port & 0xffff)));
            }
        }
        return addresses;
    }

    @Override
    public synchronized short getBackupLbsVersion() {
        return mBackupLbsVersion;
    }

    @Override
    public synchronized void saveBackupLbsAddress(short version, LinkedHashMap<Integer, Short> ipPorts) {
        // Same acceptance rule as saveDefaultLbsAddress: the version must be positive and new, and
        // the map non-null.
        if ((version > 0) && (mBackupLbsVersion != version) && (ipPorts != null)) {
            mBackupLbsVersion = version;
            mBackupLbsAddresses = ipPorts;
            save();
        }
    }

    @Override
    public ArrayList<InetSocketAddress> getBackupLbsAddresses() {
        ArrayList<InetSocketAddress> addresses = null;
        if (mBackupLbsAddresses != null) {
            addresses = new ArrayList<InetSocketAddress>();
            for (Map.Entry<Integer, Short> entry : mBackupLbsAddresses.entrySet()) {
                int ipInt = entry.getKey();
                short port = entry.getValue();
                String ip = SystemPropUtil.intToIp(ipInt);
                addresses.add(new InetSocketAddress(ip, (port & 0xffff)));
            }
        }
        return addresses;
    }

    @Override
    public short getLbsIpUrlVersion() {
        return mLbsIpUrlVersion;
    }

    @Override
    public void saveLbsIpUrl(short version, ArrayList<String> urls) {
        // Same acceptance rule as the LBS address setters: a positive, changed version and a
        // non-null list.
        if ((version > 0) && (mLbsIpUrlVersion != version) && (urls != null)) {
            mLbsIpUrlVersion = version;
            mLbsIpUrls = urls;
            save();
        }
    }

    @Override
    public ArrayList<String> getLbsIpUrls() {
        // A copy is returned so callers cannot alter the stored list.
        return mLbsIpUrls == null ? null : new ArrayList<String>(mLbsIpUrls);
    }

    @Override
    public void saveDropboxLbsProxys(short version, List<InetSocketAddress> proxys) {
        // Same positive, changed-version rule as the other versioned setters.
        if ((version > 0) && (mDropboxLbsProxyVersion != version) && (proxys != null)) {
            mDropboxLbsProxyVersion = version;
            mDropboxLbsProxys = proxys;
            save();
        }
    }

    @Override
    public List<InetSocketAddress> getDropboxLbsProxys() {
        return mDropboxLbsProxys == null ? null : new ArrayList<InetSocketAddress>(mDropboxLbsProxys);
    }

    @Override
    public sg.bigo.svcapi.proxy.LinkdAddressPool getLinkdAddressPool() {
        return mLinkdAddressPool;
    }

    @Override
    public synchronized Pair<InetSocketAddress, ProxyCredentials> getLastSuccessLbsAddress(String uid) {
        Pair<InetSocketAddress, ProxyCredentials> result = null;
        if ((mLastSuccessLbsAddresses != null) && !TextUtils.isEmpty(uid)) {
            InetSocketAddress addr = mLastSuccessLbsAddresses.get(uid);
            ProxyInfo proxy = null;
            if (mLastSuccessLbsProxy != null){
                proxy = mLastSuccessLbsProxy.get(uid);
            }
            result = new Pair<InetSocketAddress, ProxyCredentials>(addr, proxy);
        }
        return result;
    }

    @Override
    public synchronized void saveSuccessLbsAddress(String uid, InetSocketAddress addr, ProxyCredentials proxy) {
        if (!TextUtils.isEmpty(uid) && (addr != null)) {
            if (mLastSuccessLbsAddresses == null) {
                mLastSuccessLbsAddresses = new LinkedHashMap<String, InetSocketAddress>();
            }
            // size() > 31 means 32 or more. Saving a 33rd uid clears the map and leaves only that
            // one entry. Re-saving an existing uid when 32 are held also clears the others.
            if (mLastSuccessLbsAddresses.size() > 31) {
                mLastSuccessLbsAddresses.clear();
            }
            mLastSuccessLbsAddresses.put(uid, addr);
            if (mLastSuccessLbsProxy == null) {
                mLastSuccessLbsProxy = new LinkedHashMap<String, ProxyInfo>();
            }
            // The proxy map is capped the same way, checked on its own size.
            if (mLastSuccessLbsProxy.size() > 31) {
                mLastSuccessLbsProxy.clear();
            }
            // The credentials' fields are copied into a new ProxyInfo, which is what gets stored
            // and serialized.
            ProxyInfo info = (proxy == null ? null : new ProxyInfo(proxy.getProxyIp(), proxy.getProxyPort(), proxy.getUserName(), proxy.getPassword()));
            mLastSuccessLbsProxy.put(uid, info);

            save();
        }
    }

    @Override
    public synchronized ArrayList<InetAddress> getResolvedAddresses(String dns, String uid) {
        ArrayList<InetAddress> result = null;
        if ((mResolvedLbsAddresses != null) && !TextUtils.isEmpty(dns) && !TextUtils.isEmpty(uid)) {
            HashMap<String, ArrayList<InetAddress>> item = mResolvedLbsAddresses.get(dns);
            if (item != null) {
                ArrayList<InetAddress> addresses = item.get(uid);
                if (addresses != null) {
                    result = new ArrayList<InetAddress>();
                    result.addAll(addresses);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void saveResolvedAddresses(String dns, String uid, ArrayList<InetAddress> addresses) {
        if (!TextUtils.isEmpty(dns) && !TextUtils.isEmpty(uid) && (addresses != null)) {
            if (mResolvedLbsAddresses == null) {
                mResolvedLbsAddresses = new HashMap<String, HashMap<String, ArrayList<InetAddress>>>();
            }
            HashMap<String, ArrayList<InetAddress>> item = mResolvedLbsAddresses.get(dns);
            if (item == null) {
                item = new HashMap<String, ArrayList<InetAddress>>();
                // The cap on DNS names applies only when a new name is added. Inner maps and lists
                // for existing names are not limited here.
                if (mResolvedLbsAddresses.size() > 31) {
                    mResolvedLbsAddresses.clear();
                }
                mResolvedLbsAddresses.put(dns, item);
            }
            // The caller's list is stored as is; the getter copies it on the way out.
            item.put(uid, addresses);

            save();
        }
    }

    @Override
    public void saveHardCodeProxyFromLbs(String uid, short version, LinkedHashMap<Integer, Short> ipPorts, short proxySwitch, int proxyTs, int clientIp) {
        LogDelegate.debug(TAG, "saveHardCodeProxyFromLbs: magic: " + uid + ", version: " + version + ", ipPorts: " + ipPorts + ", proxySwitch: " + proxySwitch + ", proxyTs: "
                + proxyTs + ", clientIp: " + clientIp);
        HardCodeProxyItem item = mHardCodeProxyItems.get(uid);
        // A new item replaces the old one when none exists, the version or proxySwitch changed, or
        // a positive clientIp differs from the stored one. A change only in proxyTs or ipPorts,
        // with the same version, is ignored.
        if (item == null || item.version != version || (clientIp > 0 && clientIp != item.clientIp) || proxySwitch != item.proxySwitch) {
            // A clientIp of 0 keeps the previous one. With stored clientIp 5 and a call with a new
            // version and clientIp 0, the new item still has 5.
            if (clientIp == 0 && item != null) {
                clientIp = item.clientIp;
            }
            item = new HardCodeProxyItem(version, ipPorts, proxySwitch, proxyTs, clientIp);
            mHardCodeProxyItems.put(uid, item);
            save();
        } else {
            LogDelegate.debug(TAG, "saveHardCodeProxyFromLbs " + uid + ", version not changed, not updating");
        }
    }

    @Override
    public int[] getHardCodeProxyConfig(String uid) {
        HardCodeProxyItem item = mHardCodeProxyItems.get(uid);
        int[] result = null;
        if (item != null) {
            result = new int[]{item.proxySwitch, item.proxyTs, item.clientIp};
        }
        return result;
    }

    @Override
    public ArrayList<InetSocketAddress> getHardCodeProxyList(String uid) {
        ArrayList<InetSocketAddress> addresses = null;
        if (!TextUtils.isEmpty(uid)) {
            HardCodeProxyItem item = mHardCodeProxyItems.get(uid);
            if (item != null && item.ipPorts != null && item.ipPorts.size() != 0) {
                addresses = new ArrayList<InetSocketAddress>();
                for (Map.Entry<Integer, Short> entry : item.ipPorts.entrySet()) {
                    addresses.add(new InetSocketAddress(SystemPropUtil.intToIp(entry.getKey()), (entry.getValue() & 0xffff)));
                }
            }
        }
        return addresses;
    }

    public synchronized int getLastFeedbackOperator() {
        return mLastFeedbackOperator;
    }

    /**
     * Always saves, even when the operator is unchanged.
     */
    public synchronized void saveFeedbackOperator(int operator) {
        mLastFeedbackOperator = operator;
        save();
    }

    /**
     * Reflects only the in-memory pool, which is not persisted by this class.
     */
    public boolean isUdpEnabled() {
        return mLinkdAddressPool.hasUdpAddresses();
    }

    public synchronized void delete() {
        // Only the service process may clear the data; elsewhere the call does nothing.
        if(!mIsServiceProcess){
            Logger.info("lorlator-cookie", "NetworkData.delete not service process return");
            return;
        }
        mDefaultLbsVersion = 0;
        mDefaultLbsAddresses = null;
        mBackupLbsVersion = 0;
        mBackupLbsAddresses = null;
        mLbsIpUrlVersion = 0;
        mLbsIpUrls = null;
        mLastFeedbackOperator = 0;
        mLastSuccessLbsAddresses = null;
        mLastSuccessLbsProxy = null;
        mResolvedLbsAddresses = null;
        mLinkAddresses = null;
        mDropboxLbsProxys = null;
        mDropboxLbsProxyVersion = 0;
        // An empty map rather than null, because the hard-code proxy methods dereference it
        // without a null check.
        mHardCodeProxyItems = new HashMap<String, HardCodeProxyItem>();
        SystemPropUtil.deleteFile(AppUtil.getFile(mContext, FILE_NAME));
    }

    /**
     * Takes references to the deserialized collections rather than copying them, so the loaded
     * objects become the live state.
     */
    private void copy(NetworkData config) {
        mDefaultLbsVersion = config.mDefaultLbsVersion;
        mDefaultLbsAddresses = config.mDefaultLbsAddresses;
        mBackupLbsVersion = config.mBackupLbsVersion;
        mBackupLbsAddresses = config.mBackupLbsAddresses;
        mLbsIpUrlVersion = config.mLbsIpUrlVersion;
        mLbsIpUrls = config.mLbsIpUrls;
        mLastFeedbackOperator = config.mLastFeedbackOperator;
        mLastSuccessLbsAddresses = config.mLastSuccessLbsAddresses;
        mLastSuccessLbsProxy = config.mLastSuccessLbsProxy;
        mResolvedLbsAddresses = config.mResolvedLbsAddresses;
        mLinkAddresses = config.mLinkAddresses;
        mDropboxLbsProxys = config.mDropboxLbsProxys;
        mDropboxLbsProxyVersion = config.mDropboxLbsProxyVersion;
        mHardCodeProxyItems = config.mHardCodeProxyItems;
        if (mHardCodeProxyItems == null) {
            mHardCodeProxyItems = new HashMap<String, NetworkData.HardCodeProxyItem>();
        }

        // Run last so that the version is checked after all data fields are in place.
        doUpgrade(config.mConfigVersion);
    }

    /**
     * Only raises the version number. No stored data is transformed.
     */
    private void doUpgrade(int configVersion) {
        if (configVersion == CONFIG_VERSION) {
            return;
        }

        mConfigVersion = CONFIG_VERSION;
    }

    /**
     * Turns router entries into socket addresses and spreads them across ports: each entry takes
     * the first of its ports not already used by earlier entries.
     */
    public static ArrayList<InetSocketAddress> convert(List<RouterAddress> addresses) {
        final ArrayList<InetSocketAddress> result = new ArrayList<InetSocketAddress>();
        final ArrayList<Short> idx = new ArrayList<Short>();
        for (RouterAddress addr : addresses) {
            if (addr.ip != null && addr.ports != null) {
                short port = 0;
                for (Short p : addr.ports) {
                    if (!idx.contains(p)) {
                        port = p;
                        idx.add(p);
                        break;
                    }
                }
                // When every port is taken, the used set restarts with this entry's first port.
                // For A[80,443], B[80,443], C[80]: A takes 80, B takes 443, C finds 80 taken,
                // clears, and takes 80.
                if (port == 0) {
                    idx.clear();
                    if (addr.ports.size() > 0) {
                        port = addr.ports.get(0);
                        idx.add(port);
                    }
                }
                // An entry with an empty port list, or whose chosen port is 0, falls back to 80.
                if (port == 0) {
                    port = 80;
                }
                InetAddress ia = null;
                try {
                    // For a hostname this may perform a blocking DNS lookup. An entry that cannot
                    // be resolved is logged and left out of the result.
                    ia = InetAddress.getByName(addr.ip);
                } catch (UnknownHostException e) {
                    LogDelegate.warnWithThrowable(TAG, "get InetAddress by name failed", e);
                }
                if (ia != null) {
                    result.add(new InetSocketAddress(ia, (port & 0xffff)));
                }
            }
        }
        return result;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkData").append(" mConfigVersion=").append(mConfigVersion);
        sb.append(", mDefaultLbsVersion=").append(mDefaultLbsVersion);
        sb.append(", mDefaultLbsAddresses=").append(mDefaultLbsAddresses == null ? "null" : mDefaultLbsAddresses.size());
        if (mDefaultLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
                sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mBackupLbsVersion=").append(mBackupLbsVersion);
        sb.append(", mBackupLbsAddresses=").append(mBackupLbsAddresses == null ? "null" : mBackupLbsAddresses.size());
        if (mBackupLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<Integer, Short> entry : mBackupLbsAddresses.entrySet()) {
                sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mLbsIpUrlVersion=").append(mLbsIpUrlVersion);
        sb.append(", mLbsIpUrls=").append(mLbsIpUrls == null ? "null" : mLbsIpUrls.size());
        if (mLbsIpUrls != null) {
            sb.append(mLbsIpUrls);
        }
        sb.append(", mLastFeedbackOperator=").append(mLastFeedbackOperator);
        sb.append(", mLastSuccessLbsAddresses=").append(mLastSuccessLbsAddresses == null ? "null" : mLastSuccessLbsAddresses.size());
        if (mLastSuccessLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, InetSocketAddress> entry : mLastSuccessLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mLastSuccessLbsProxy=").append(mLastSuccessLbsProxy == null ? "null" : mLastSuccessLbsProxy.size());
        if (mLastSuccessLbsProxy != null) {
            sb.append("[");
            for (Map.Entry<String, ProxyInfo> entry : mLastSuccessLbsProxy.entrySet()) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mResolvedLbsAddresses=").append(mResolvedLbsAddresses == null ? "null" : mResolvedLbsAddresses.size());
        if (mResolvedLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, HashMap<String, ArrayList<InetAddress>>> entry : mResolvedLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":");
                HashMap<String, ArrayList<InetAddress>> item = entry.getValue();
                if (item != null) {
                    sb.append("[");
                    for (Map.Entry<String, ArrayList<InetAddress>> subEntry : item.entrySet()) {
                        sb.append(subEntry.getKey()).append(":");
                        ArrayList<InetAddress> addresses = subEntry.getValue();
                        if (addresses != null) {
                            sb.append("[");
                            for (InetAddress addr : addresses) {
                                sb.append(addr.getHostAddress()).append(";");
                            }
                            sb.append("]");
                        }
                    }
                    sb.append("]");
                }
            }
            sb.append("]");
        }
        sb.append(", mLinkAddresses=").append(mLinkAddresses == null ? "null" : mLinkAddresses.size());
        if (mLinkAddresses != null) {
            sb.append("[");
            for (IpInfo addr : mLinkAddresses) {
                sb.append(addr.toString()).append(";");
            }
            sb.append("]");
        }

        return sb.toString();
    }

    /**
     * Load network data from disk. This method is invoked when NetworkData object is constructed.
     */
    synchronized private void load() {
        // A missing file leaves every field at its default. Any exception during reading or
        // deserialization is logged, and the instance keeps whatever fields were already set.
        ObjectInputStream ois = null;
        try {
            File f = AppUtil.getFile(mContext, FILE_NAME);
            byte[] data = SystemPropUtil.readFile(f);
            if (data == null) {
                return;
            }
            byte[] decrypted = Encryptor.decrypt(mContext, data);
            if (decrypted == null) {
                LogDelegate.warn("NetworkData", "network data decrypt failed length=" + data.length);
                // Only the service process deletes an undecryptable file; its next save then
                // writes a fresh one.
                if (mIsServiceProcess) {
                    f.delete();
                }
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(decrypted);
            ois = new ObjectInputStream(bis);
            // Yields a separate NetworkData whose transient fields are unset; copy moves only its
            // persisted state into this instance.
            NetworkData config = (NetworkData)ois.readObject();
            copy(config);
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("NetworkData", "NetworkData load failed",e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable("NetworkData", "close network data input stream failed",e);
                }
            }
        }
    }

    /**
     * Schedules a delayed save of network data to disk; only done in the service process.
     */
    private void save() {
        // Non-service processes only read the file, so changes they make stay in memory.
        if(!mIsServiceProcess){
            Logger.info("lorlator-cookie", "NetworkData.save not service process return");
            return;
        }
        // Removing before posting debounces the write: saves at 0, 2 and 4 seconds produce one run
        // of mSaveTask at about 9 seconds.
        HandlerThreads.getOtherHandler().removeCallbacks(mSaveTask);
        HandlerThreads.getOtherHandler().postDelayed(mSaveTask, 5000L);
    }

    /**
     * Per-uid record from saveHardCodeProxyFromLbs, serialized inside mHardCodeProxyItems; ipPorts
     * uses the same int-IP and short-port packing as the LBS lists.
     */
    private static class HardCodeProxyItem implements Serializable {
        short version;

        LinkedHashMap<Integer, Short> ipPorts;

        short proxySwitch;

        int proxyTs;

        int clientIp;

        public HardCodeProxyItem(short version, LinkedHashMap<Integer, Short> ipPorts, short proxySwitch, int proxyTs, int clientIp) {
            this.version = version;
            this.ipPorts = ipPorts;
            this.proxySwitch = proxySwitch;
            this.proxyTs = proxyTs;
            this.clientIp = clientIp;
        }

    }
}

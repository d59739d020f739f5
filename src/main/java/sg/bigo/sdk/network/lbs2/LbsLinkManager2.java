/*
 * Picks one server link by racing many candidate addresses in timed steps, then sends requests and
 * delivers pushes over that single link. ConnectTask runs on the shared request handler: each run
 * opens LbsLink attempts for one step, such as resolved hosts, the last address that worked,
 * default, backup or proxied addresses, and then reposts itself after a delay. Links report back
 * through onConnected and onError. The first link to connect becomes currentLink under lock, and
 * the task then closes every other pending attempt and notifies connectCallback. Outgoing packets
 * go through EnsureSender, built with this manager as its FrameHandler, so handleFrame writes them
 * to currentLink. The chosen link gets this manager as its uri handler, and onPacket feeds both
 * the sender's response matching and the push callbacks. doConnect starts an attempt and
 * disconnect tears one down.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ensure.EnsureSender;
import sg.bigo.sdk.network.ensure.stat.MiniStatManager;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.SeqGenerator;
import sg.bigo.svcapi.FrameHandler;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketHandler;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.proxy.ProxyCredentials;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.ListCallback;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LbsLinkManager2 implements FrameHandler, ProtocolManager, PacketHandler {
    /**
     * Shared by every instance in the process: only the very first step run reports 1 to
     * markRequest, and every later run reports 0.
     */
    private static boolean sFirstAttempt = true;
    final Context context;
    final ServiceConfig config;
    private final LbsLink2 connectCallback;
    /**
     * The selected link, or null when not connected; isValid means only that this is non-null.
     * Most readers and writers hold lock.
     */
    private LbsLink currentLink;
    final Handler handler;
    /**
     * Guards currentLink only. The synchronized methods of this class use the manager's own
     * monitor, which is separate, and getNetType takes that monitor first and then this one.
     */
    private final Object lock;
    /**
     * Seeded from the wall clock at construction and used only by nextLbsPort to pick ports.
     */
    private final Random random;
    /**
     * Set by doConnect before an attempt starts, and passed to every markLbsStart call that opens
     * a link's stat session.
     */
    String lbsSession;
    /**
     * Gets the URL list from lbsIpUrlList at the second-to-last step of either step sequence.
     */
    private final ListCallback lbsUrlListener;
    /**
     * Maps a resUri to its push callbacks. The map and every list in it are guarded by
     * synchronizing on this SparseArray.
     */
    private SparseArray<LinkedList<PushCallback>> pushListeners;
    private final SeqGenerator seqGenerator;
    /**
     * The ports not yet handed out in the current shuffle round. nextLbsPort refills it from
     * NetworkConfig.defaultPorts once it is empty, and it is guarded by synchronizing on itself.
     */
    private final ArrayList<Short> shuffledPorts;
    /**
     * reportStats calls this with no null check, so it must be set before a failed attempt can
     * report while settings2 is enabled.
     */
    private ReportObserver statsListener;
    /**
     * One task instance is reused for every attempt, and startConnect resets its per-attempt
     * state.
     */
    private final ConnectTask connectTask;
    private final EnsureSender transport;

    /**
     * Runs a single connection attempt as a step machine on handler. running marks an attempt in
     * progress, step selects what the next run tries, and connectingLinks holds links whose
     * connect() returned true and that have not yet connected or failed. Each step reposts the
     * task, and every exit path ends in finishAttempt, which closes what is still pending.
     */
    final class ConnectTask implements Runnable {
        final LbsLinkManager2 manager = LbsLinkManager2.this;
        /**
         * A HostResolveListener built around this task and handed to the HostResolveThreads that
         * the steps start. Wifi step 0 is the only one that uses a BackupResolveListener instead.
         */
        private ConnectCallback callback;
        /**
         * Guarded by synchronizing on the list itself, not the task, because onLinkError and the
         * step helpers change it without holding the task monitor.
         */
        final ArrayList<LbsLink> connectingLinks;
        private String networkOperator;
        private String networkKey;
        private int stepDelayMs;
        /**
         * startTime and endTime are elapsedRealtime values, and they are used only for the useTime
         * that finishConnect logs.
         */
        private long endTime;
        /**
         * hostIpsA to hostIpsD are only read in this class. They are set to null only in the
         * constructor, so lists filled during an earlier attempt stay visible to later attempts.
         */
        ArrayList<InetAddress> hostIpsA;
        ArrayList<InetAddress> hostIpsB;
        ArrayList<InetAddress> hostIpsC;
        ArrayList<InetAddress> hostIpsD;
        private int netType;
        /**
         * Cleared by startConnect and recorded into the event by reportStats. It is
         * package-visible, so it can be written from outside this class.
         */
        String resolvedIp;
        private boolean running;
        /**
         * Goes from 0 to 8 across the runs. Any value of 9 or more falls into the final else
         * branch, which ends the attempt as a failure.
         */
        private int step;
        private long startTime;
        /**
         * Wall-clock start time. reportStats uses it to measure the 60-second window and records
         * it as the event time.
         */
        private long startWallMillis;

        /**
         * Private, so only the enclosing manager creates the task. callback is bound here once and
         * kept for the task's whole lifetime.
         */
        private ConnectTask() {
            this.running = false;
            this.step = 0;
            this.startTime = 0;
            this.endTime = 0;
            this.connectingLinks = new ArrayList<>();
            this.hostIpsA = null;
            this.hostIpsB = null;
            this.hostIpsC = null;
            this.hostIpsD = null;
            this.callback = new HostResolveListener(this);
        }

        /**
         * Starts a resolve of lbsHostTertiary with type 4 on a fresh port, whose result arrives
         * later. It then opens one type 4 link on port 80 to the current carrier's list: carrier 1
         * uses hostIpsA, 2 uses hostIpsB and 3 uses hostIpsC, and a null or empty list falls back
         * to a random default address. For any other carrier value the resolve still starts but no
         * link is opened.
         */
        private void tryMobileStep3() {
            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().lbsHostTertiary, (byte) 4, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (SystemPropUtil.getCarrier(this.networkOperator) == 1) {
                if (this.hostIpsA == null || this.hostIpsA.isEmpty()) {
                    arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                } else {
                    arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsA), 80));
                }
            } else if (SystemPropUtil.getCarrier(this.networkOperator) == 2) {
                if (this.hostIpsB == null || this.hostIpsB.isEmpty()) {
                    arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                } else {
                    arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), 80));
                }
            } else if (SystemPropUtil.getCarrier(this.networkOperator) == 3) {
                if (this.hostIpsC == null || this.hostIpsC.isEmpty()) {
                    arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                } else {
                    arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), 80));
                }
            }
            // A null entry comes from randomDefaultAddress when no default addresses exist, and it
            // is skipped.
            for (InetSocketAddress inetSocketAddress : arrayList) {
                if (inetSocketAddress != null) {
                    LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 4, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 4, null));
                    // A link joins connectingLinks only when connect() returns true. A link that
                    // fails here is neither tracked nor closed by this method.
                    if (lbsLink.connect(inetSocketAddress, null)) {
                        synchronized (this.connectingLinks) {
                            this.connectingLinks.add(lbsLink);
                        }
                    }
                }
            }
        }

        /**
         * Opens one unproxied type 6 link to every default address, whether it comes from the
         * policy or from the hardcoded IPs. tryWifiStep4 does the same.
         */
        private void tryMobileStep5() {
            Iterator it = LbsLinkManager2.this.getDefaultLbsAddresses().iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 6, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 6, null));
                if (lbsLink.connect(inetSocketAddress, null)) {
                    synchronized (this.connectingLinks) {
                        this.connectingLinks.add(lbsLink);
                    }
                }
            }
        }

        /**
         * Builds one address on a fresh port for each non-empty list among hostIpsA, hostIpsB and
         * hostIpsC, plus one random default. It then asks ProxyManager for exactly that many
         * proxies and pairs address i with proxy i as type 7 links. For example, with A and C
         * non-empty there are three addresses, and if only two proxies come back, no link is
         * opened.
         */
        private void tryMobileStep6() {
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (this.hostIpsA != null && !this.hostIpsA.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsA), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
            }
            // The default may be null. It still counts toward the number of proxies requested, and
            // in the loop its slot is skipped and its proxy goes unused.
            arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
            List<ProxyInfo> proxyInfos = ProxyManager.getInstance().getProxyInfos(arrayList.size());
            // A null proxy list or a count mismatch makes the whole step a no-op.
            if (proxyInfos != null && proxyInfos.size() == arrayList.size()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    InetSocketAddress inetSocketAddress = arrayList.get(i);
                    if (inetSocketAddress != null) {
                        LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 7, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 7, null));
                        if (lbsLink.connect(inetSocketAddress, proxyInfos.get(i))) {
                            synchronized (this.connectingLinks) {
                                this.connectingLinks.add(lbsLink);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Opens one unproxied type 8 link to every backup address.
         */
        private void tryMobileStep7() {
            Iterator it = LbsLinkManager2.this.getBackupLbsAddresses().iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 8, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 8, null));
                if (lbsLink.connect(inetSocketAddress, null)) {
                    synchronized (this.connectingLinks) {
                        this.connectingLinks.add(lbsLink);
                    }
                }
            }
        }

        // The given session is used for the first connected address only; later ones start a new one.
        void tryProxyList(String session, ArrayList<InetSocketAddress> lbsAddresses) {
            // Changes the caller's list by appending a random default, which may be null, so the
            // number of proxies requested is one more than the number of addresses passed in.
            lbsAddresses.add(LbsLinkManager2.this.randomDefaultAddress());
            List<ProxyInfo> proxyInfos = ProxyManager.getInstance().getProxyInfos(lbsAddresses.size());
            if (proxyInfos != null && proxyInfos.size() == lbsAddresses.size()) {
                for (int i = 0; i < lbsAddresses.size(); i++) {
                    InetSocketAddress inetSocketAddress = lbsAddresses.get(i);
                    if (inetSocketAddress != null) {
                        if (session == null) {
                            session = SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 10, null);
                        }
                        LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 10, session);
                        if (lbsLink.connect(inetSocketAddress, proxyInfos.get(i))) {
                            synchronized (this.connectingLinks) {
                                this.connectingLinks.add(lbsLink);
                            }
                        }
                        // The session is cleared after every non-null address, whether or not its
                        // connect() succeeded. For example, with session s and addresses [x, y,
                        // default], x uses s, while y and the default each get a fresh
                        // markLbsStart session of type 10.
                        session = null;
                    }
                }
            }
        }

        /**
         * Collects hostIpsC, hostIpsB and hostIpsD on fresh ports, then appends the last address
         * that worked for networkKey. The type is 2, or 12 when saved proxy credentials exist.
         */
        private void tryWifiStep2() {
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsD != null && !this.hostIpsD.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), LbsLinkManager2.this.nextLbsPort()));
            }
            // When the saved entry carries credentials, the single proxyInfo built from them is
            // used for every address in this step, including the resolved ones, and all links get
            // type 12.
            Pair lastSuccessLbsAddress = LbsLinkManager2.this.config.getPolicy().getLastSuccessLbsAddress(this.networkKey);
            int i = 2;
            ProxyInfo proxyInfo;
            if (lastSuccessLbsAddress != null && lastSuccessLbsAddress.first != null) {
                arrayList.add((InetSocketAddress) lastSuccessLbsAddress.first);
                ProxyCredentials proxyCredentials = (ProxyCredentials) lastSuccessLbsAddress.second;
                if (proxyCredentials != null) {
                    proxyInfo = new ProxyInfo(proxyCredentials.getProxyIp(), proxyCredentials.getProxyPort(), proxyCredentials.getUserName(), proxyCredentials.getPassword());
                    i = 12;
                } else {
                    proxyInfo = null;
                }
            } else {
                proxyInfo = null;
            }
            // The random default is added only when no resolved or saved address exists, and it
            // may still be null.
            if (arrayList.isEmpty()) {
                arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                if (inetSocketAddress != null) {
                    LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) i, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) i, null));
                    if (lbsLink.connect(inetSocketAddress, proxyInfo)) {
                        synchronized (this.connectingLinks) {
                            this.connectingLinks.add(lbsLink);
                        }
                    }
                }
            }
        }

        /**
         * Same three lists as tryWifiStep2, but on port 80 with no proxy and type 4. A random
         * default is used only when all three lists are null or empty.
         */
        private void tryWifiStep3() {
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), 80));
            }
            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), 80));
            }
            if (this.hostIpsD != null && !this.hostIpsD.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), 80));
            }
            if (arrayList.isEmpty()) {
                arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                if (inetSocketAddress != null) {
                    LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 4, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 4, null));
                    if (lbsLink.connect(inetSocketAddress, null)) {
                        synchronized (this.connectingLinks) {
                            this.connectingLinks.add(lbsLink);
                        }
                    }
                }
            }
        }

        /**
         * Identical to tryMobileStep5: one unproxied type 6 link per default address.
         */
        private void tryWifiStep4() {
            Iterator it = LbsLinkManager2.this.getDefaultLbsAddresses().iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 6, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 6, null));
                if (lbsLink.connect(inetSocketAddress, null)) {
                    synchronized (this.connectingLinks) {
                        this.connectingLinks.add(lbsLink);
                    }
                }
            }
        }

        /**
         * Like tryMobileStep6, but takes the lists in the order C, B, D and passes 2 as the second
         * argument of getProxyInfos. Links need the same one-to-one count match and get type 7.
         */
        private void tryWifiStep5() {
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsD != null && !this.hostIpsD.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), LbsLinkManager2.this.nextLbsPort()));
            }
            arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
            // The number of proxies requested includes the appended default, even when that
            // default is null.
            List<ProxyInfo> proxyInfos = ProxyManager.getInstance().getProxyInfos(arrayList.size(), 2);
            if (proxyInfos != null && proxyInfos.size() == arrayList.size()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    InetSocketAddress inetSocketAddress = arrayList.get(i);
                    if (inetSocketAddress != null) {
                        LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 7, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 7, null));
                        if (lbsLink.connect(inetSocketAddress, proxyInfos.get(i))) {
                            synchronized (this.connectingLinks) {
                                this.connectingLinks.add(lbsLink);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Identical to tryMobileStep7: one unproxied type 8 link per backup address.
         */
        private void tryWifiStep6() {
            Iterator it = LbsLinkManager2.this.getBackupLbsAddresses().iterator();
            while (it.hasNext()) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 8, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 8, null));
                if (lbsLink.connect(inetSocketAddress, null)) {
                    synchronized (this.connectingLinks) {
                        this.connectingLinks.add(lbsLink);
                    }
                }
            }
        }

        /**
         * Same address set as tryWifiStep5, but passes 3 to getProxyInfos and uses type 11. The
         * result tells run which final delay to use.
         */
        private boolean tryWifiStep8() {
            boolean started = false;
            ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
            }
            if (this.hostIpsD != null && !this.hostIpsD.isEmpty()) {
                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), LbsLinkManager2.this.nextLbsPort()));
            }
            arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
            List<ProxyInfo> proxyInfos = ProxyManager.getInstance().getProxyInfos(arrayList.size(), 3);
            if (proxyInfos != null && proxyInfos.size() == arrayList.size()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    InetSocketAddress inetSocketAddress = arrayList.get(i);
                    if (inetSocketAddress != null) {
                        LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 11, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 11, null));
                        if (lbsLink.connect(inetSocketAddress, proxyInfos.get(i))) {
                            synchronized (this.connectingLinks) {
                                this.connectingLinks.add(lbsLink);
                            }
                        }
                    }
                }
                // Set true once the proxy count matched, even if no connect() call succeeded or
                // every address was null.
                started = true;
            }
            return started;
        }

        /**
         * Does nothing while an attempt is running or a link is already selected. Otherwise it
         * resets the step state, takes snapshots of the network type, operator, step interval and
         * key, and posts the task, so step 0 runs later on the handler thread rather than inside
         * this call.
         */
        public final synchronized void startConnect() {
            if (!this.running && !LbsLinkManager2.this.isValid()) {
                this.running = true;
                this.step = 0;
                this.startTime = SystemClock.elapsedRealtime();
                this.endTime = 0;
                this.netType = SystemPropUtil.getNetworkType(LbsLinkManager2.this.context);
                this.networkOperator = SystemPropUtil.getNetworkOperator(LbsLinkManager2.this.context);
                // Every gap between later steps is this interval or a multiple of it, and it stays
                // fixed for the whole attempt.
                this.stepDelayMs = SystemPropUtil.getConnectInterval(this.netType);
                this.networkKey = SystemPropUtil.getNetworkKey(LbsLinkManager2.this.context, this.netType, this.networkOperator);
                this.startWallMillis = System.currentTimeMillis();
                // hostIpsA to hostIpsD are not reset here, unlike resolvedIp.
                this.resolvedIp = null;
                LbsLinkManager2.this.handler.post(this);
            }
        }

        /**
         * Removes the pending step first so no further step runs. Only posts of this task are
         * removed, so a ConnectAddressesTask that is already queued still runs.
         */
        public final synchronized void cancel(boolean isReconnect) {
            LbsLinkManager2.this.handler.removeCallbacks(this);
            // On the handler thread the cleanup runs right away. On any other thread a
            // LinkRetryTask carrying the flag is posted to the handler instead.
            if (Looper.myLooper() == LbsLinkManager2.this.handler.getLooper()) {
                cancalFirst(isReconnect);
            } else {
                LbsLinkManager2.this.handler.post(new LinkRetryTask(this, isReconnect));
            }
        }

        /**
         * Reports failure with the given flag only when an attempt is running. finishAttempt
         * always runs, so links still pending are closed even after the attempt has already ended.
         */
        void cancalFirst(boolean isReconnect) {
            if (isRunning()) {
                finishConnect(false, isReconnect);
                Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask exit by canceled");
            }
            // Runs even when the attempt is not running, which also resets MiniStatManager.
            finishAttempt();
        }

        /**
         * Reached from onConnected only for the link that became currentLink. The task monitor
         * serializes it with startConnect, cancel and the final steps.
         */
        public final synchronized void onLinkConnected(LbsLink which) {
            synchronized (this.connectingLinks) {
                // A link that is no longer pending, for example because finishAttempt already
                // cleared the list, ends the method here, with no address saved and no
                // finishConnect call.
                if (!this.connectingLinks.remove(which)) {
                    Logger.error("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask status error");
                    return;
                }
            }
            InetSocketAddress address = which.getAddress();
            ProxyCredentials proxyInfo = which.getProxyInfo();
            // The winning address and its proxy credentials are stored under networkKey. Mobile
            // step 1 and wifi step 2 of later attempts read them back.
            LbsLinkManager2.this.config.getPolicy().saveSuccessLbsAddress(this.networkKey, address, proxyInfo);
            // The proxy is disabled only when isConnected() is false and the port is not 80. In
            // every other case it is enabled, so a link on port 80 always enables it.
            if (!which.isConnected() && address.getPort() != 80) {
                ProxyManager.getInstance().disableProxy();
            } else {
                ProxyManager.getInstance().enableProxy();
            }
            // Stops the step machine, so no further step runs after a link has been picked.
            LbsLinkManager2.this.handler.removeCallbacks(this);
            // A connection that arrives after the attempt was cancelled or has ended is not
            // reported as a success a second time.
            if (isRunning()) {
                if (!which.isConnected()) {
                    MiniStatManager.getInstance().markSuccess(133, this);
                } else {
                    MiniStatManager.getInstance().markSuccess(135, this);
                }
                finishConnect(true, false);
            }
            // Closes every other link that is still pending. The winner was already removed from
            // the list, so it stays open.
            finishAttempt();
            Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask exit by connected");
        }

        /**
         * Takes only the list's monitor, not the task's, so a failing link can be dropped while a
         * step or a connected callback is running.
         */
        public final void onLinkError(LbsLink which) {
            synchronized (this.connectingLinks) {
                this.connectingLinks.remove(which);
            }
        }

        /**
         * Synchronized on the task, so it waits while another thread is inside startConnect,
         * cancel or onLinkConnected.
         */
        public final synchronized boolean isRunning() {
            return this.running;
        }

        /**
         * Sends one fixed-field NetEventLog when settings2 is enabled and the attempt started
         * between 0 and 60000 ms earlier by the wall clock. For example, with stepDelayMs of 3000
         * the mobile sequence fails about 36000 ms after start and is reported, while with 8000 it
         * fails after about 96000 ms and is skipped.
         */
        private void reportStats() {
            if (LbsLinkManager2.this.config.getSettings2().getEnabled()) {
                long elapsedMillis = System.currentTimeMillis() - this.startWallMillis;
                // A negative elapsed time, which happens when the wall clock moved backwards, is
                // also skipped.
                if (elapsedMillis >= 0 && elapsedMillis <= 60000) {
                    NetEventLog netEventLog = new NetEventLog();
                    netEventLog.resultCode = 7;
                    netEventLog.recvCount = 3;
                    netEventLog.sendCount = 0;
                    netEventLog.netType = 0;
                    netEventLog.recordIp(this.resolvedIp);
                    netEventLog.recordEventTime(this.startWallMillis);
                    LbsLinkManager2.this.statsListener.onReport(netEventLog);
                }
            }
        }

        /**
         * Ignores a null or empty list, and any list that arrives when no attempt is running.
         * Connecting is handed to the handler thread through a separate ConnectAddressesTask.
         */
        public final synchronized void onGetLbsAddress(ArrayList<InetSocketAddress> lbsAddresses) {
            Logger.info("lorlator-net-lbs", "onGetLbsAddress: " + lbsAddresses);
            if (isRunning() && lbsAddresses != null && !lbsAddresses.isEmpty()) {
                LbsLinkManager2.this.handler.post(new ConnectAddressesTask(this, lbsAddresses));
            }
        }

        // Each run performs the next connection step and schedules the following one.
        @Override
        public final void run() {
            // Checked before every step. When no network is available the attempt ends as a
            // failure with reconnect set to true, and nothing further is posted.
            if (!SystemPropUtil.isNetworkAvailable(LbsLinkManager2.this.context)) {
                synchronized (this) {
                    if (isRunning()) {
                        finishConnect(false, true);
                    }
                    finishAttempt();
                }
                Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask exit by network unavailable");
            } else {
                // Counted on every step run, not once per attempt, and all of these requests are
                // keyed on this task.
                MiniStatManager.getInstance().markRequest(133, new MiniStatManager.TrackedRequest(this, LbsLinkManager2.sFirstAttempt ? 1 : 0));
                LbsLinkManager2.sFirstAttempt = false;
                // netType and networkOperator are the snapshots taken in startConnect, so the
                // attempt stays on one step sequence unless NetworkConfig.version changes between
                // steps.
                if (NetworkConfig.getInstance().version == 1 && this.netType != 1 && SystemPropUtil.getCarrier(this.networkOperator) != 0) {
                    // Starts a resolve of the reserved host that matches the carrier (1 to A, 2 to
                    // B, 3 to C) with type 1. Nothing is connected in this step.
                    if (this.step == 0) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep0");
                        if (SystemPropUtil.getCarrier(this.networkOperator) == 1) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostA, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 2) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostB, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 3) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostC, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        }
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 1) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep1");
                        // Retries the last address that worked for this networkKey. A saved proxy
                        // makes it type 12 over that proxy, and no saved proxy makes it type 2
                        // with a direct connection.
                        Pair lastSuccessLbsAddress = LbsLinkManager2.this.config.getPolicy().getLastSuccessLbsAddress(this.networkKey);
                        if (lastSuccessLbsAddress != null && lastSuccessLbsAddress.first != null) {
                            int linkType;
                            ProxyInfo proxyInfo;
                            if (lastSuccessLbsAddress.second != null) {
                                ProxyCredentials proxyCredentials = (ProxyCredentials) lastSuccessLbsAddress.second;
                                proxyInfo = new ProxyInfo(proxyCredentials.getProxyIp(), proxyCredentials.getProxyPort(), proxyCredentials.getUserName(), proxyCredentials.getPassword());
                                linkType = 12;
                            } else {
                                linkType = 2;
                                proxyInfo = null;
                            }
                            LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) linkType, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) linkType, null));
                            if (lbsLink.connect((InetSocketAddress) lastSuccessLbsAddress.first, proxyInfo)) {
                                synchronized (this.connectingLinks) {
                                    this.connectingLinks.add(lbsLink);
                                }
                            }
                        }
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 2) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep2");
                        // Uses the carrier's own host list on a fresh port as a type 3 link, or a
                        // random default when that list is null or empty.
                        ArrayList<InetSocketAddress> arrayList = new ArrayList<>();
                        if (SystemPropUtil.getCarrier(this.networkOperator) == 1) {
                            if (this.hostIpsA == null || this.hostIpsA.isEmpty()) {
                                arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                            } else {
                                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsA), LbsLinkManager2.this.nextLbsPort()));
                            }
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 2) {
                            if (this.hostIpsB == null || this.hostIpsB.isEmpty()) {
                                arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                            } else {
                                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
                            }
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 3) {
                            if (this.hostIpsC == null || this.hostIpsC.isEmpty()) {
                                arrayList.add(LbsLinkManager2.this.randomDefaultAddress());
                            } else {
                                arrayList.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
                            }
                        }
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                            if (inetSocketAddress != null) {
                                LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 3, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 3, null));
                                if (lbsLink.connect(inetSocketAddress, null)) {
                                    synchronized (this.connectingLinks) {
                                        this.connectingLinks.add(lbsLink);
                                    }
                                }
                            }
                        }
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 3) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep3");
                        tryMobileStep3();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 4) {
                        // Starts resolves of the two reserved hosts that do not match the carrier
                        // with type 5. It also opens one type 5 link to hostIpsD on port 80, or to
                        // a random default.
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep4");
                        if (SystemPropUtil.getCarrier(this.networkOperator) == 1) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostB, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostC, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 2) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostA, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostC, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        } else if (SystemPropUtil.getCarrier(this.networkOperator) == 3) {
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostA, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                            new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().reservedHostB, (byte) 5, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        }
                        InetSocketAddress address;
                        if (this.hostIpsD == null || this.hostIpsD.isEmpty()) {
                            address = LbsLinkManager2.this.randomDefaultAddress();
                        } else {
                            address = new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), 80);
                        }
                        if (address != null) {
                            LbsLink lbsLink = new LbsLink(LbsLinkManager2.this.context, LbsLinkManager2.this, (byte) 5, SessionStatManager.getInstance().markLbsStart(LbsLinkManager2.this.lbsSession, (byte) 5, null));
                            if (lbsLink.connect(address, null)) {
                                synchronized (this.connectingLinks) {
                                    this.connectingLinks.add(lbsLink);
                                }
                            }
                        }
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 5) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep5");
                        tryMobileStep5();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 6) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep6");
                        tryMobileStep6();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 7) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep7");
                        tryMobileStep7();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 8) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep8");
                        // Hands the URL list to lbsUrlListener instead of connecting. An empty
                        // list only logs a warning.
                        ArrayList lbsIpUrlList = LbsLinkManager2.this.lbsIpUrlList();
                        if (lbsIpUrlList.isEmpty()) {
                            Logger.warn("lorlator-net-lbs", "lbs urls is empty");
                        } else {
                            LbsLinkManager2.this.lbsUrlListener.accept(lbsIpUrlList);
                        }
                        this.step++;
                        // The last mobile step waits four intervals before giving up. With
                        // stepDelayMs = 3000 that is 12000 ms between step 8 and the final
                        // failure.
                        LbsLinkManager2.this.handler.postDelayed(this, (long) (this.stepDelayMs * 4));
                    } else {
                        // Only running attempts are reported here. finishAttempt runs in every
                        // case, inside the task monitor, so it does not interleave with cancel or
                        // onLinkConnected.
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkMobileStep9");
                        synchronized (this) {
                            if (isRunning()) {
                                finishConnect(false, true);
                                reportStats();
                                MiniStatManager.getInstance().markFailed(133, this);
                            }
                            finishAttempt();
                        }
                    }
                } else {
                    // When no proxy is preferred or forced, step is bumped without posting or
                    // returning. Execution falls straight into the step == 1 block below in the
                    // same pass, so step 1 is not delayed.
                    if (this.step == 0) {
                        // Only when a proxy is preferred or forced does step 0 try proxied links
                        // and spend a full interval.
                        if (ProxyManager.getInstance().isProxyPreferred() || ProxyManager.getInstance().isProxyForced()) {
                            Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep0");
                            ArrayList<InetSocketAddress> addresses = new ArrayList<>();
                            if (this.hostIpsC != null && !this.hostIpsC.isEmpty()) {
                                addresses.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsC), LbsLinkManager2.this.nextLbsPort()));
                            }
                            if (this.hostIpsB != null && !this.hostIpsB.isEmpty()) {
                                addresses.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsB), LbsLinkManager2.this.nextLbsPort()));
                            }
                            if (this.hostIpsD != null && !this.hostIpsD.isEmpty()) {
                                addresses.add(new InetSocketAddress(SystemPropUtil.pickAddress(this.hostIpsD), LbsLinkManager2.this.nextLbsPort()));
                            }
                            // With no resolved lists at all, lbsHostPrimary is resolved with type
                            // 10 through a BackupResolveListener that holds the empty list.
                            // Otherwise tryProxyList runs with a null session, so each link gets
                            // its own type 10 session.
                            if (addresses.size() == 0) {
                                new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().lbsHostPrimary, (byte) 10, this.networkKey, new BackupResolveListener(this, addresses), LbsLinkManager2.this.nextLbsPort()).start();
                            } else {
                                tryProxyList(null, addresses);
                            }
                            this.step++;
                            LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                            return;
                        }
                        this.step++;
                    }
                    if (this.step == 1) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep1");
                        // Resolves the primary, secondary and tertiary hosts in parallel with type
                        // 1, each on its own fresh port.
                        new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().lbsHostPrimary, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().lbsHostSecondary, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        new HostResolveThread(LbsLinkManager2.this, NetworkConfig.getInstance().lbsHostTertiary, (byte) 1, this.networkKey, this.callback, LbsLinkManager2.this.nextLbsPort()).start();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 2) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep2");
                        tryWifiStep2();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 3) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep3");
                        tryWifiStep3();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 4) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep4");
                        tryWifiStep4();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 5) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep5");
                        tryWifiStep5();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 6) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep6");
                        tryWifiStep6();
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 7) {
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep7");
                        ArrayList lbsIpUrlList = LbsLinkManager2.this.lbsIpUrlList();
                        if (lbsIpUrlList.isEmpty()) {
                            Logger.warn("lorlator-net-lbs", "lbs urls is empty");
                        } else {
                            LbsLinkManager2.this.lbsUrlListener.accept(lbsIpUrlList);
                        }
                        this.step++;
                        LbsLinkManager2.this.handler.postDelayed(this, (long) this.stepDelayMs);
                    } else if (this.step == 8) {
                        // The delay chosen below depends on the result. With stepDelayMs of 3000
                        // the final failure step runs 18000 ms later when proxies were matched,
                        // and 15000 ms later when they were not.
                        boolean started = tryWifiStep8();
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep8 suc? " + started);
                        this.step++;
                        if (started) {
                            LbsLinkManager2.this.handler.postDelayed(this, (long) (this.stepDelayMs * 6));
                        } else {
                            LbsLinkManager2.this.handler.postDelayed(this, (long) (this.stepDelayMs * 5));
                        }
                    } else {
                        // Same ending as the final mobile step: failure with reconnect set to
                        // true, a stats report and markFailed, all for a running attempt only.
                        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask checkWifiStep9");
                        synchronized (this) {
                            if (isRunning()) {
                                finishConnect(false, true);
                                reportStats();
                                MiniStatManager.getInstance().markFailed(133, this);
                            }
                            finishAttempt();
                        }
                    }
                }
            }
        }

        /**
         * Every exit path calls this method. It marks the attempt as no longer running, cancels
         * the stat session of each link still pending, closes each one with false, empties the
         * list and resets MiniStatManager.
         */
        private void finishAttempt() {
            this.running = false;
            synchronized (this.connectingLinks) {
                Iterator it = this.connectingLinks.iterator();
                while (it.hasNext()) {
                    LbsLink lbsLink = (LbsLink) it.next();
                    if (lbsLink != null) {
                        SessionStatManager.getInstance().markConnCancel(lbsLink.linkName);
                        lbsLink.close(false);
                    }
                }
                this.connectingLinks.clear();
            }
            // Runs even when no links were pending.
            MiniStatManager.getInstance().reset();
        }

        /**
         * Stamps the end time and passes success and the reconnect flag to connectCallback. Each
         * caller checks isRunning first, so each attempt reaches the callback at most once through
         * these paths.
         */
        private void finishConnect(boolean success, boolean reconnect) {
            this.endTime = SystemClock.elapsedRealtime();
            LbsLinkManager2.this.connectCallback.onLbsLinkConnect(success, reconnect);
            Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.ConnectTask result: " + success + " useTime: " + (this.endTime - this.startTime));
        }
    }

    /**
     * Results of a HostResolveThread arrive here: the host, the type byte it was started with, a
     * session, the addresses and the port.
     */
    interface ConnectCallback {
        void onResolved(String host, byte type, String session, ArrayList<InetAddress> addresses, short port);
    }

    /**
     * handler is the shared request handler, so every step, ConnectAddressesTask and LinkRetryTask
     * runs on its thread. The sender is built with this manager as its FrameHandler.
     */
    public LbsLinkManager2(Context context, ServiceConfig config, LbsLink2 callback, ListCallback listener) {
        this.handler = BigoHandlers.getReqHandler();
        this.lock = new Object();
        this.currentLink = null;
        this.connectTask = new ConnectTask();
        this.lbsSession = null;
        this.pushListeners = new SparseArray<>();
        this.shuffledPorts = new ArrayList<>();
        // Each manager gets its own port shuffle. The time-based seed makes two managers built in
        // the same millisecond shuffle the same way.
        this.random = new Random(System.currentTimeMillis());
        this.context = context;
        this.config = config;
        this.connectCallback = callback;
        this.lbsUrlListener = listener;
        this.transport = new EnsureSender(this);
        this.seqGenerator = new SeqGenerator();
    }

    /**
     * Holding lock keeps currentLink from being cleared between the check and the send. Returns
     * false when no link is selected.
     */
    private boolean sendBuffer(ByteBuffer buf) {
        synchronized (this.lock) {
            if (isValid()) {
                return this.currentLink.send(buf);
            }
            Logger.error("lorlator-net-lbs", "BaseLbsLinkManager.send LBS is not connected yet");
            return false;
        }
    }

    /**
     * Builds a new Random seeded with uptimeMillis on every call, so two calls in the same
     * millisecond pick the same index. Returns null when there are no default addresses.
     */
    InetSocketAddress randomDefaultAddress() {
        ArrayList<InetSocketAddress> addresses = getDefaultLbsAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            // Calling getDefaultLbsAddresses can use up ports from the shuffle pool when it falls
            // back to the hardcoded IPs.
            return addresses.get(new Random(SystemClock.uptimeMillis()).nextInt(addresses.size()));
        }
        return null;
    }

    /**
     * Returns the policy's list when its version is above 0 and the list is non-empty. Otherwise
     * it returns a new list holding NetworkConfig.extraHosts, which is empty when extraHosts is
     * null.
     */
    private ArrayList lbsIpUrlList() {
        ArrayList lbsIpUrls;
        if (this.config.getPolicy().getLbsIpUrlVersion() > 0) {
            lbsIpUrls = this.config.getPolicy().getLbsIpUrls();
            if (lbsIpUrls != null && lbsIpUrls.size() > 0) {
                return lbsIpUrls;
            }
        }
        lbsIpUrls = new ArrayList();
        if (NetworkConfig.getInstance().extraHosts != null) {
            lbsIpUrls.addAll(Arrays.asList(NetworkConfig.getInstance().extraHosts));
        }
        return lbsIpUrls;
    }

    public final void setStatsListener(ReportObserver listener) {
        this.statsListener = listener;
    }

    /**
     * Nothing is stored here. The list goes to onGetLbsAddress, which ignores it unless an attempt
     * is running.
     */
    public final void setDefaultAddresses(ArrayList<InetSocketAddress> addresses) {
        this.connectTask.onGetLbsAddress(addresses);
    }

    /**
     * Only forwards to the policy. lbsIpUrlList reads the saved list back when its version is
     * above 0.
     */
    public final void saveLbsIpUrl(short version, ArrayList<String> lbsUrls) {
        this.config.getPolicy().saveLbsIpUrl(version, lbsUrls);
    }

    /**
     * Only forwards the version and proxy list to the policy.
     */
    public final void saveDropboxLbsProxys(short version, ArrayList<InetSocketAddress> proxies) {
        this.config.getPolicy().saveDropboxLbsProxys(version, proxies);
    }

    /**
     * Reads currentLink under lock, so the link cannot be swapped while it is printed.
     */
    @Override
    public final String toString() {
        String description;
        synchronized (this.lock) {
            description = this.currentLink == null ? "null" : this.currentLink.toString();
        }
        return description;
    }

    /**
     * Does nothing while a link is selected or an attempt is running. Otherwise it stores the
     * session before startConnect, so every step's markLbsStart uses it, and startConnect then
     * checks both conditions again under the task monitor.
     */
    public final synchronized void doConnect(String session) {
        if (isValid()) {
            Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.doConnect LBS is already connected");
        } else if (this.connectTask.isRunning()) {
            Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.doConnect LBS is already connecting");
        } else {
            this.lbsSession = session;
            this.connectTask.startConnect();
        }
    }

    /**
     * Returns 0 when no link is selected.
     */
    public final synchronized byte getNetType() {
        byte netType;
        synchronized (this.lock) {
            netType = this.currentLink == null ? (byte) 0 : this.currentLink.netType;
        }
        return netType;
    }

    /**
     * Closes and clears the selected link under lock, then stops the attempt.
     */
    public final synchronized void disconnect(boolean reconnect) {
        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.disconnect reconnect=" + reconnect);
        synchronized (this.lock) {
            if (this.currentLink != null) {
                this.currentLink.close(true);
            }
            this.currentLink = null;
        }
        // cancel gets the opposite of reconnect, so disconnect(true) calls cancel(false) and
        // disconnect(false) calls cancel(true).
        this.connectTask.cancel(!reconnect);
        // Queued sends in the transport are reset only when no reconnect follows.
        if (!reconnect) {
            this.transport.reset();
        }
    }

    /**
     * The first link that connects while currentLink is null wins and becomes the uri handler
     * target. Later links are only logged with isSelected=false.
     */
    public final void onConnected(LbsLink link) {
        boolean selected = false;
        synchronized (this.lock) {
            if (this.currentLink == null) {
                this.currentLink = link;
                this.currentLink.setUriHandler(this);
                selected = true;
                SessionStatManager.getInstance().markConnProc(link.linkName, (byte) 5);
            }
        }
        // This is called after lock is released, so lock is never held while waiting for the
        // ConnectTask monitor on this path.
        if (selected) {
            this.connectTask.onLinkConnected(link);
        }
        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.onConnected " + link + ", isSelected=" + selected);
    }

    /**
     * A failure of the selected link clears it, so isValid turns false, and closes it with true.
     * Any other link is closed with false. In both cases the link is then dropped from the pending
     * list.
     */
    public final void onError(LbsLink link) {
        synchronized (this.lock) {
            if (this.currentLink == link) {
                this.currentLink = null;
                link.close(true);
            } else {
                link.close(false);
            }
        }
        this.connectTask.onLinkError(link);
        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.onError " + link);
    }

    /**
     * Reports whether a connection attempt is running, not whether a link is up.
     */
    @Override
    public final boolean isNetworkReady() {
        return this.connectTask.isRunning();
    }

    /**
     * True as soon as a link is selected, whether or not that link isReady(), which
     * isConnectedStatus checks instead.
     */
    @Override
    public final boolean isValid() {
        boolean valid;
        synchronized (this.lock) {
            valid = this.currentLink != null;
        }
        return valid;
    }

    /**
     * Always false for this manager.
     */
    @Override
    public final boolean isFinished() {
        return false;
    }

    /**
     * Ignores offset, isLast and needSeal and sends the whole buffer. It returns false when no
     * link is selected.
     */
    @Override
    public final boolean handleFrame(ByteBuffer bytes, int offset, boolean isLast, boolean needSeal) {
        return sendBuffer(bytes);
    }

    /**
     * Gives a zero seq a fresh value before marshalling, so the seq is written into the bytes. The
     * packet is sent directly, without the transport's retries or callbacks.
     */
    @Override
    public final boolean sendOnce(Packet request) {
        if (request.seq() == 0) {
            request.setSeq(this.seqGenerator.next());
        }
        return sendBuffer(ProtoSerializer.marshall(request.uri(), request));
    }

    /**
     * The retry count comes from TimeoutConfig.getReceiveTimeout() and the priority is 2, with the
     * builder's defaults for everything else.
     */
    @Override
    public final <E extends Packet> void send(Packet request, RequestCallback<E> callback) {
        sendWithOptions(request, callback, new SendOptions.Builder().setRetryCount(TimeoutConfig.getReceiveTimeout()).setPriority(2).build());
    }

    /**
     * needSeal is ignored, so this is the same as send.
     */
    @Override
    public final <E extends Packet> void sendWithRetry(Packet request, RequestCallback<E> callback, boolean needSeal) {
        send(request, callback);
    }

    /**
     * The seq is assigned before marshalling so that the marshalled bytes and the seq passed to
     * the transport agree.
     */
    @Override
    public final <E extends Packet> void sendWithOptions(Packet request, RequestCallback<E> listener, SendOptions options) {
        if (request.seq() == 0) {
            request.setSeq(this.seqGenerator.next());
        }
        // Passes 0 as the timeout argument, while sendRaw passes options.timeout.
        this.transport.send(ProtoSerializer.marshall(request.uri(), request), 0, request.seq(), options.encrypted, options.retryCount, options.priority, options.compressed, options.cacheable, listener);
    }

    /**
     * The caller supplies a buffer that is already marshalled and its seq, and no seq is assigned
     * here.
     */
    @Override
    public final <E extends Packet> void sendRaw(ByteBuffer response, int seq, RequestCallback<E> callback, SendOptions options) {
        this.transport.send(response, options.timeout, seq, options.encrypted, options.retryCount, options.priority, options.compressed, options.cacheable, callback);
    }

    @Override
    public final void removeSend(int resUri, int seq) {
        this.transport.removeSend(resUri, seq);
    }

    @Override
    public final void removeSendsByResUri(int resUri) {
        this.transport.removeSendsByResUri(resUri);
    }

    /**
     * Duplicates are not checked, so a callback registered twice is called twice for each push.
     */
    @Override
    public final <E extends Packet> void registerPushCallback(PushCallback<E> callback) {
        synchronized (this.pushListeners) {
            int resUri = callback.getResUri();
            LinkedList<PushCallback> linkedList = this.pushListeners.get(resUri);
            if (linkedList == null) {
                linkedList = new LinkedList<>();
                this.pushListeners.put(resUri, linkedList);
            }
            // The list is created the first time a resUri is registered, and it stays in the map
            // even after it becomes empty.
            linkedList.add(callback);
        }
    }

    /**
     * Removes a single occurrence, and leaves an empty list in the map.
     */
    @Override
    public final <E extends Packet> void unregisterPushCallback(PushCallback<E> callback) {
        synchronized (this.pushListeners) {
            LinkedList<PushCallback> linkedList = this.pushListeners.get(callback.getResUri());
            if (linkedList != null) {
                linkedList.remove(callback);
            }
        }
    }

    @Override
    public final int nextSeqId() {
        return this.seqGenerator.next();
    }

    /**
     * Every incoming packet goes to the transport first for response matching, and is then offered
     * to the push callbacks for its uri.
     */
    @Override
    public final void onPacket(int uri, ByteBuffer data, int totalSize) {
        Logger.verbose("lorlator-net-lbs", "BaseLbsLinkManager.onData uri: " + uri + ", len:" + data.limit());
        // This runs for every uri, including ones that also have push callbacks.
        this.transport.dispatchUdpResponse(uri, data);
        synchronized (this.pushListeners) {
            LinkedList<PushCallback> linkedList = this.pushListeners.get(uri);
            if (linkedList != null && linkedList.size() > 0) {
                try {
                    // A single packet is decoded with the first callback's getNewInstance and the
                    // same object is shared with every callback for the uri. If decoding fails, no
                    // callback runs.
                    Packet pushPacket = linkedList.get(0).getNewInstance();
                    pushPacket.unmarshall(data);
                    for (int i = 0; i < linkedList.size(); i++) {
                        linkedList.get(i).onPush(pushPacket);
                    }
                } catch (InvalidProtocolData e) {
                    Logger.errorWithThrowable("lorlator-net-lbs", "IProtocol.unmarshall failed", e);
                }
            }
        }
    }

    // Hands out the configured ports in random order, refilling once all have been used.
    private short nextLbsPort() {
        synchronized (this.shuffledPorts) {
            // With three ports configured, calls one to three return each port once in random
            // order, and call four refills the pool. NetworkConfig.defaultPorts must not be empty,
            // or nextInt(0) throws.
            if (this.shuffledPorts.size() == 0) {
                this.shuffledPorts.addAll(Arrays.asList(NetworkConfig.getInstance().defaultPorts));
            }
            return this.shuffledPorts.remove(this.random.nextInt(this.shuffledPorts.size())).shortValue();
        }
    }

    /**
     * Uses the policy's defaults when its version is above 0 and the list is non-empty. Otherwise
     * it rebuilds the list from the hardcoded IPs on every call, taking a fresh port for each one.
     */
    final ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
        ArrayList<InetSocketAddress> localLbsAddresses;
        if (this.config.getPolicy().getDefaultLbsVersion() > 0) {
            localLbsAddresses = this.config.getPolicy().getDefaultLbsAddresses();
            if (localLbsAddresses != null && localLbsAddresses.size() > 0) {
                return localLbsAddresses;
            }
        }
        localLbsAddresses = new ArrayList<>();
        try {
            for (String ip : NetworkConfig.getInstance().hardcodedIps) {
                // Each string goes through InetAddress.getByName. The first UnknownHostException
                // ends the loop, and the addresses built before it are returned.
                localLbsAddresses.add(new InetSocketAddress(InetAddress.getByName(ip), nextLbsPort()));
            }
        } catch (UnknownHostException e) {
            Logger.warnWithThrowable("lorlator-net-lbs", "resolve host failed", e);
        }
        return localLbsAddresses;
    }

    /**
     * Same source choice as getDefaultLbsAddresses, but the fallback uses the backup IPs, always
     * on port 80, and takes no ports from the pool.
     */
    private ArrayList<InetSocketAddress> getBackupLbsAddresses() {
        ArrayList<InetSocketAddress> backupLbsAddresses;
        if (this.config.getPolicy().getBackupLbsVersion() > 0) {
            backupLbsAddresses = this.config.getPolicy().getBackupLbsAddresses();
            if (backupLbsAddresses != null && backupLbsAddresses.size() > 0) {
                return backupLbsAddresses;
            }
        }
        backupLbsAddresses = new ArrayList<>();
        try {
            for (String ip : NetworkConfig.getInstance().backupIps) {
                backupLbsAddresses.add(new InetSocketAddress(InetAddress.getByName(ip), 80));
            }
        } catch (UnknownHostException e) {
            Logger.warnWithThrowable("lorlator-net-lbs", "resolve host failed", e);
        }
        return backupLbsAddresses;
    }

    /**
     * Unlike isValid, also asks the selected link whether it isReady(). Returns false when no link
     * is selected.
     */
    public final boolean isConnectedStatus() {
        if (this.currentLink != null) {
            return this.currentLink.isReady();
        }
        return false;
    }

    /**
     * Returns the selected link's proxy state, or 0 when no link is selected.
     */
    public final int getConnectedStatus() {
        return this.currentLink != null ? this.currentLink.getProxyState() : 0;
    }
}

/*
 * Keeps one client session to a linkd server alive over TCP, with up to two optional UDP side
 * channels. ensureConnected must run first: it loads the candidate addresses, and
 * connectNextAddress then tries them one at a time, each attempt followed by a 4 s timer.
 * TcpListener keeps the first attempt that connects as tcpChannel, closes the rest and starts the
 * login. onPacket then handles the login, keep-alive, kick, cookie, UDP-login and event replies.
 * Packets on every channel are looked up by uri in uriHandlers and posted to one shared Handler.
 * Ping counters are cleared by any TCP data and checked by the ping methods, and handleDisconnect
 * reports and then tears everything down.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.exchangekey.TcpNativeExchangeKeyImpl;
import sg.bigo.sdk.network.connection.Connection;
import sg.bigo.sdk.network.connection.LinkListener;
import sg.bigo.sdk.network.connection.TcpConnection;
import sg.bigo.sdk.network.ensure.TcpEncryptKeyExchange;
import sg.bigo.sdk.network.ensure.TcpKeyExchange;
import sg.bigo.sdk.network.ensure.UdpKeyExchange;
import sg.bigo.sdk.network.ensure.UdpRouterCodec;
import sg.bigo.sdk.network.stat.event.EventStat;
import sg.bigo.sdk.network.login.EmptyRequest;
import sg.bigo.sdk.network.login.EncryptCommand;
import sg.bigo.sdk.network.login.IntMessage;
import sg.bigo.sdk.network.login.ExtendedHeader;
import sg.bigo.sdk.network.login.LoginLinkdRes;
import sg.bigo.sdk.network.login.PCheckCookieRes;
import sg.bigo.sdk.network.login.PrepareLoginLinkd;
import sg.bigo.sdk.network.login.PrepareLoginLinkdRes;
import sg.bigo.sdk.network.login.PrepareUdpLoginRes;
import sg.bigo.sdk.network.login.RawBytes;
import sg.bigo.sdk.network.login.UdpLogin;
import sg.bigo.sdk.network.login.UdpLoginRes;
import sg.bigo.sdk.network.login.UdpLoginV2;
import sg.bigo.sdk.network.login.UdpLoginV2Res;
import sg.bigo.sdk.network.login.VersionHeader;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stat.ChannelStatReporter;
import sg.bigo.sdk.network.stat.ConnStatManager2;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.stat.UdpPingStat;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.NetworkTypes;
import sg.bigo.svcapi.Releasable;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.SdkEnvironment;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.proxy.LinkdAddressPool;
import sg.bigo.svcapi.proxy.ProxyCredentials;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketHandler;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LinkdConnection implements PacketHandler {
    /**
     * Shared by every instance; each constructor takes the next value, so the first connection
     * gets 1. The value becomes connId, which goes into the connect and disconnect reports.
     */
    private static final AtomicInteger sConnIdGen = new AtomicInteger(0);
    /**
     * Built in startUdpL1Connect, where it also gets the locally generated encrypt key. The router
     * id and the decrypt key are filled in only when the uri 3095 reply arrives.
     */
    private UdpRouterCodec udpCipher;
    /**
     * elapsedRealtime at the moment the TCP link won. TcpListener.onData compares it with six
     * timeouts before marking the address stable.
     */
    long connectTime;
    long lastTcpRecvTime;
    /**
     * Set whenever uri 12055 arrives on TCP, and handed to reportDetail when a logged-in session
     * ends.
     */
    long lastPushPingResTime;
    /**
     * Taken from serverFlag of a prepare-login reply with res 200. sessionFlags below takes
     * serverTime from the same reply.
     */
    private int sessionId;
    private int sessionFlags;
    /**
     * Two clocks are recorded together on login success: wall-clock seconds here, and the
     * monotonic elapsedRealtime in loginElapsedMs.
     */
    private int loginTimeSec;
    private long loginElapsedMs;
    BundleListener connectCallback;
    /**
     * Copied from SdkEnvironment in ensureConnected. It chooses the TCP key-exchange class, with
     * values 1, 2 and 3 mapping to three implementations.
     */
    private int exchangeKeyType;
    long lastPingTime;
    private long loginStartMs;
    /**
     * Filled once, on the first login success, as elapsed time since loginStartMs. It stays at 0
     * until then and is passed to the channel report on disconnect.
     */
    private long loginUseTimeMs;
    private boolean loginFromLbs;
    /**
     * Set only when a TCP link wins. getConnectedAddress falls back to lastFailedAddress while
     * this is still null.
     */
    private InetSocketAddress connectedAddress;
    /**
     * Both UDP targets come from linkdAddressPool.resolveAddresses for the address that connected:
     * index 0 is L1, index 1 is L2.
     */
    InetSocketAddress udpL1Address;
    private InetSocketAddress udpL2Address;
    /**
     * Assigned once, under the pendingChannels lock, by the first TcpListener.onLinkConnected.
     * disconnect closes it but does not set it back to null, so connectNextAddress makes no
     * further attempts on this instance.
     */
    Connection tcpChannel;
    Connection udpL1Channel;
    Connection udpL2Channel;
    private InetSocketAddress lastFailedAddress;
    private LinkdAddressPool linkdAddressPool;
    /**
     * Candidates in try order. A pair with a non-null second entry is reached through that proxy.
     */
    private List<Pair<InetSocketAddress, ProxyCredentials>> addressList;
    /**
     * Distinct IPs not yet seen failing: the proxy IP for proxied pairs, the target IP otherwise.
     * When it empties while attempts remain, TcpListener schedules tcpCheckRetry.
     */
    private HashSet<InetAddress> uniqueAddrSet;
    /**
     * Index of the next candidate to try. It is advanced before each connect, so it ends equal to
     * addressList.size() once every candidate has been started.
     */
    private int addressIndex;
    boolean isLoggedIn;
    boolean udpL1Ok;
    private boolean udpL2Ok;
    /**
     * Set by pauseUdp and cleared by startUdpL1Connect. While it is set, isUdpL1Available reports
     * false even when udpL1Ok is true.
     */
    boolean udpPaused;
    /**
     * Refreshed on every L2 packet. isUdpL2Available drops the L2 channel once this is more than
     * 90 s old.
     */
    private long lastUdpL2RecvTime;
    PendingSend pendingPrepareLogin;
    /**
     * TCP attempts started but not yet resolved. Its monitor also guards the choice of tcpChannel
     * and the advance of addressIndex.
     */
    private final List<Connection> pendingChannels;
    PingTracker pingTracker;
    Handler handler;
    /**
     * Once true, the stable mark in TcpListener.onData is not repeated for this connection.
     */
    private boolean dataReceived;
    private Runnable prepareLoginCheckTask;
    String connectKey;
    private Runnable connectTimeoutTask;
    /**
     * Incremented by each checkActivePingResponse and set to 0 by any TCP packet. The check that
     * pushes it past 3 disconnects with reason 11, code 102.
     */
    AtomicInteger pingImbalanceCount;
    /**
     * 0 means no push ping is waiting. Otherwise it holds the send time of the latest push ping,
     * and TCP data clears it back to 0.
     */
    AtomicLong pushPingSentTime;
    /**
     * Set to 2 when the L1 link connects and to 0 on any L1 packet. udpL2RecvCount below is
     * likewise zeroed on L2 data.
     */
    AtomicInteger udpL1RecvCount;
    AtomicInteger udpL2RecvCount;
    Runnable udpPingCheckTask;
    Runnable activePingTask;
    Runnable activePingStopTask;
    /**
     * scheduleNextActivePing reposts the active ping only while this equals 1. It starts at 0.
     */
    AtomicInteger sendFailCount;
    private Runnable keepAliveTask;
    /**
     * Released and cleared when a keep-alive reply marked screen-off arrives.
     */
    private Releasable screenOffWakeLock;
    /**
     * Maps uri to handler for packets on all three channels. It is filled by registerHandler and
     * emptied by disconnect, after which lookups return null.
     */
    private SparseArray<PacketHandler> uriHandlers;
    Context context;
    BaseLinkdManager linkdConfig;
    /**
     * The manager passed in as linkdConfig is also stored here, as the listener for state changes
     * and data events.
     */
    private ConnListener connListener;
    private ConnStatManager2 connStatsListener;
    private ReportObserver statReporter;
    private StatListener connStateListener;
    private final int connId;
    UdpPingStat udpPingCallback;
    
    /**
     * All tasks are built once per instance and bound to it. removeCallbacks works by object
     * identity, so cancelling them later needs these same Runnable objects. The handler is the
     * shared request handler from BigoHandlers, and every posted task runs there.
     */
    public LinkdConnection(final Context context, final BaseLinkdManager linkdConfig, final ConnStatManager2 connStatsListener, final ReportObserver statReporter, final StatListener connStateListener, final UdpPingStat udpPingCallback) {
        super();
        this.pendingChannels = new LinkedList<Connection>();
        this.pingTracker = new PingTracker();
        this.handler = BigoHandlers.getReqHandler();
        this.dataReceived = false;
        this.prepareLoginCheckTask = new TcpLoginTimeoutTask(this);
        this.connectKey = null;
        this.connectTimeoutTask = new LinkdRetryTask(this);
        this.pingImbalanceCount = new AtomicInteger();
        this.pushPingSentTime = new AtomicLong();
        this.udpL1RecvCount = new AtomicInteger();
        this.udpL2RecvCount = new AtomicInteger();
        this.udpPingCheckTask = new LinkdProbeTask(this);
        this.activePingTask = new PingSendTask(this);
        this.activePingStopTask = new ActivePingCheckTask(this);
        this.sendFailCount = new AtomicInteger(0);
        this.keepAliveTask = new PingCheckTask(this);
        this.screenOffWakeLock = null;
        this.uriHandlers = new SparseArray<PacketHandler>();
        this.context = context;
        this.linkdConfig = linkdConfig;
        this.connListener = linkdConfig;
        this.connStatsListener = connStatsListener;
        this.statReporter = statReporter;
        this.connStateListener = connStateListener;
        this.connId = LinkdConnection.sConnIdGen.incrementAndGet();
        if (udpPingCallback != null) {
            this.udpPingCallback = udpPingCallback;
        }
    }
    
    @Override
    public final String toString() {
        // Shows the proxy only when a TCP link has won, and shows "null" before that.
        return "LinkdConn=" + this.connectedAddress + ", proxy=" + ((this.tcpChannel != null) ? this.tcpChannel.getProxyInfo() : "null");
    }
    
    /**
     * checkThread runs before the listener is called. Type 0 carries a new cookie, and type 1
     * follows a kick with code TYPE_3, with null data.
     */
    private void notifyDataListener(final int type, final byte[] data) {
        SystemPropUtil.checkThread();
        if (this.connListener != null) {
            this.connListener.onDataReceived(this, type, data);
        }
    }
    
    /**
     * The connect callback fires at most once. It is nulled after use, so a later success or
     * failure does not call it again. The result code is placed under "result_code".
     */
    private void onLoginFailed(final int resultCode) {
        this.isLoggedIn = false;
        this.cancelPrepareLoginCheck();
        if (this.connectCallback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("result_code", resultCode);
            this.connectCallback.handleBundle(bundle);
            this.connectCallback = null;
        }
        if (this.connStateListener != null) {
            this.connStateListener.onRetry();
        }
    }
    
    /**
     * Stores the callback and key type, registers this object for the uris it decodes in onPacket,
     * and builds the address lists. It then starts the first attempt. A proxy IP that cannot be
     * turned into an InetAddress is logged and left out of uniqueAddrSet, so that set can be
     * smaller than the number of distinct candidates.
     */
    public final void ensureConnected(final String connectKey, final BundleListener connectCallback) {
        Logger.info("lorlator-net-linkd", "makeSureConnected start");
        this.connectCallback = connectCallback;
        this.exchangeKeyType = SdkEnvironment.getInstance().exchangeKeyType;
        this.registerHandler(512535, this);
        this.registerHandler(513047, this);
        this.registerHandler(34839, this);
        this.registerHandler(128279, this);
        this.registerHandler(3095, this);
        this.registerHandler(4375, this);
        this.registerHandler(3863, this);
        this.registerHandler(77079, this);
        this.registerHandler(67351, this);
        this.registerHandler(516119, this);
        this.registerHandler(519191, this);
        this.linkdAddressPool = this.linkdConfig.config.getPolicy().getLinkdAddressPool();
        this.addressList = this.linkdAddressPool.loadAddresses(this.context);
        this.uniqueAddrSet = new HashSet<InetAddress>();
        for (final Pair<InetSocketAddress, ProxyCredentials> pair : this.addressList) {
            if (pair.second != null) {
                try {
                    final InetAddress byAddress = InetAddress.getByAddress(SystemPropUtil.ipToBytes(pair.second.getProxyIp()));
                    this.uniqueAddrSet.add(byAddress);
                }
                catch (UnknownHostException ex) {
                    Logger.error("lorlator-net-linkd", "get proxy InetAddress failed " + ex.getMessage());
                }
            }
            else {
                this.uniqueAddrSet.add(pair.first.getAddress());
            }
        }
        this.addressIndex = 0;
        this.connectKey = connectKey;
        this.connectNextAddress();
    }
    
    /**
     * Does nothing once a TCP link has won or every candidate has been started. Otherwise it
     * starts exactly one attempt and arms the retry timer. For example, with three candidates and
     * addressIndex 1, it connects to the second one and leaves the index at 2.
     */
    final void connectNextAddress() {
        synchronized (this.pendingChannels) {
            if (this.tcpChannel == null && this.addressIndex < this.addressList.size()) {
                final String sessionKey = SessionStatManager.getInstance().markLinkdStart(this.connectKey);
                final Pair<InetSocketAddress, ProxyCredentials> pair = this.addressList.get(this.addressIndex);
                final InetSocketAddress first = pair.first;
                ProxyInfo proxyInfo = null;
                if (pair.second != null) {
                    proxyInfo = new ProxyInfo(pair.second);
                }
                // The index advances before any callback can run, so a retry triggered during this
                // attempt picks the following candidate.
                ++this.addressIndex;
                final int networkType = SystemPropUtil.getNetworkType(this.context);
                final String networkOperator = SystemPropUtil.getNetworkOperator(this.context);
                Logger.info("lorlator-net-linkd", "[" + this + "]doComplexConnect to " + first + ", proxyInfo=" + ((proxyInfo == null) ? "" : proxyInfo.toString()) + ", networkType=" + networkType + ", networkOperator=" + networkOperator);
                if (this.connStatsListener != null && SystemPropUtil.isWifi(this.context)) {
                    this.connStatsListener.addConnectTimes();
                }
                Connection create = null;
                final TcpListener tcpListener = new TcpListener();
                // Selects the key exchange from exchangeKeyType. The session key from
                // markLinkdStart links this attempt's stats to connectKey.
                if (this.exchangeKeyType == 1) {
                    create = Connection.createTcp(first, proxyInfo, tcpListener, new TcpKeyExchange(), sessionKey);
                }
                else if (this.exchangeKeyType == 2) {
                    create = Connection.createTcp(first, proxyInfo, tcpListener, new TcpEncryptKeyExchange(), sessionKey);
                }
                else if (this.exchangeKeyType == 3) {
                    create = Connection.createTcp(first, proxyInfo, tcpListener, new TcpNativeExchangeKeyImpl(), sessionKey);
                }
                SessionStatManager.getInstance().markConnStart(sessionKey, first, proxyInfo, this.exchangeKeyType);
                create.setState(SystemPropUtil.getNetworkType(this.context));
                // Direct attempts are counted under request type 134 and proxied ones under 136.
                // The same pair is used when the attempt later succeeds, fails or is cancelled.
                if (!create.hasProxy()) {
                    ProtoStatManager2.getInstance().markRequest(134, create);
                }
                else {
                    ProtoStatManager2.getInstance().markRequest(136, create);
                }
                if (this.connStateListener != null) {
                    this.connStateListener.onRequestFinish();
                }
                // The attempt joins the pending list before connect, so a callback that arrives
                // quickly still finds it there.
                this.pendingChannels.add(create);
                create.connect();
                // LinkdRetryTask is posted 4000 ms after each attempt starts. onLinkConnected
                // removes it once a link wins.
                this.handler.postDelayed(this.connectTimeoutTask, 4000L);
            }
        }
    }
    
    /**
     * Creates the L1 channel but does not connect it yet. Four SecureRandom ints become the
     * encrypt key and are also packed as 16 little-endian bytes into uri 2839, which is sent over
     * TCP. The channel connects only after the uri 3095 reply supplies the decrypt key. Running
     * again with a channel already present just clears udpPaused.
     */
    public final void startUdpL1Connect() {
        Logger.info("lorlator-net-linkd", "startUdpL1Connect: " + this.udpL1Address + ", channel=" + this.udpL1Channel);
        if (this.udpL1Address != null && this.udpL1Channel == null) {
            final ServiceConfig config = this.linkdConfig.getConfig();
            this.udpCipher = new UdpRouterCodec(config.getUid());
            this.udpL1Channel = Connection.createUdp(this.udpL1Address, new UdpL1Listener(), this.udpCipher);
            final RawBytes rawBytes = new RawBytes();
            final Random random = new SecureRandom();
            final int key1 = random.nextInt();
            final int key2 = random.nextInt();
            final int key3 = random.nextInt();
            final int key4 = random.nextInt();
            rawBytes.data = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(key1).putInt(key2).putInt(key3).putInt(key4).array();
            if (this.udpCipher != null) {
                this.udpCipher.setEncryptKey(new int[] { key1, key2, key3, key4 });
            }
            this.sendTcp(ProtoSerializer.marshall(2839, rawBytes));
        }
        // Runs even when no new channel is created, which resumes a paused L1.
        this.udpPaused = false;
    }
    
    /**
     * Unlike L1, L2 connects at once with its own UdpKeyExchange. Its login is posted from
     * UdpL2Listener.onLinkConnected.
     */
    public final void startUdpL2Connect() {
        Logger.info("lorlator-net-linkd", "startUdpL2Connect: " + this.udpL2Address + ", channel=" + this.udpL2Channel);
        if (this.udpL2Address != null && this.udpL2Channel == null) {
            final ServiceConfig config = this.linkdConfig.getConfig();
            final UdpKeyExchange udpKeyExchange = new UdpKeyExchange(config.getUid());
            this.udpL2Channel = Connection.createUdp(this.udpL2Address, new UdpL2Listener(), udpKeyExchange);
            this.udpL2Channel.connect();
        }
    }
    
    public final void scheduleReconnect() {
        this.handler.post(new UdpStatusCheckTask(this));
    }
    
    /**
     * A 1000 ms check task is posted. sendPrepareLogin cancels first, so at most one copy from
     * that path is pending.
     */
    final void schedulePrepareLoginCheck() {
        this.handler.postDelayed(this.prepareLoginCheckTask, 1000L);
    }
    
    final void cancelPrepareLoginCheck() {
        this.handler.removeCallbacks(this.prepareLoginCheckTask);
    }
    
    public final long getConnectTime() {
        return this.connectTime;
    }
    
    /**
     * Returns the last address that failed until a TCP link wins, and null if neither has
     * happened.
     */
    public final InetSocketAddress getConnectedAddress() {
        InetSocketAddress inetSocketAddress;
        if (this.connectedAddress != null) {
            inetSocketAddress = this.connectedAddress;
        }
        else {
            inetSocketAddress = this.lastFailedAddress;
        }
        return inetSocketAddress;
    }
    
    public final boolean isUdpL1Available() {
        boolean available = false;
        if (this.isLoggedIn && this.udpL1Ok && !this.udpPaused) {
            available = true;
        }
        return available;
    }
    
    /**
     * This method also has a side effect. If the session is logged in and L2 is up but silent for
     * more than 90 s, it closes and nulls the channel and clears udpL2Ok, so it returns false. For
     * example, last data at 100000 ms and now 190001 gives 90001, which exceeds 90000, so L2 is
     * dropped. A later startUdpL2Connect can then build a new channel.
     */
    public final boolean isUdpL2Available() {
        if (this.isLoggedIn && this.udpL2Ok && SystemClock.elapsedRealtime() - this.lastUdpL2RecvTime > 90000L) {
            if (this.udpL2Channel != null) {
                this.udpL2Channel.close();
                this.udpL2Channel = null;
            }
            this.udpL2Ok = false;
        }
        return this.isLoggedIn && this.udpL2Ok;
    }
    
    public final void scheduleKeepAlive() {
        this.handler.post(this.keepAliveTask);
    }
    
    /**
     * The manager's onRelease is called only when getLinkdInfo returns null.
     */
    final void stopPushPing() {
        Logger.info("lorlator-net-linkd", "stopPushPing");
        if (this.linkdConfig.getLinkdInfo() == null) {
            this.linkdConfig.onRelease();
        }
    }
    
    /**
     * Cancels the three active-ping tasks, then resets the UDP ping stats if an L1 address exists.
     */
    final void stopActivePing() {
        Logger.info("lorlator-net-linkd", "stopActivePing");
        this.handler.removeCallbacks(this.activePingTask);
        this.handler.removeCallbacks(this.udpPingCheckTask);
        this.handler.removeCallbacks(this.activePingStopTask);
        if (this.udpL1Address != null && this.udpPingCallback != null) {
            this.udpPingCallback.reset();
        }
    }
    
    final void pauseUdp() {
        Logger.info("lorlator-net-linkd", "pauseUDP channel1:" + this.udpL1Channel + ", channel2:" + this.udpL2Channel);
        // Availability is checked before udpPaused is set. Once the flag is set, isUdpL1Available
        // would return false and uri 5399 would never be sent.
        if (this.isUdpL1Available()) {
            this.sendTcp(ProtoSerializer.marshall(5399, new EmptyRequest()));
        }
        this.udpPaused = true;
        this.pingTracker.reset();
        if (this.udpL1Address != null && this.udpPingCallback != null) {
            this.udpPingCallback.reset();
        }
    }
    
    /**
     * Two rules, checked in order. If a push ping has waited more than half the timeout, the link
     * is closed with code 103; for example, a 20000 ms timeout with the ping sent 12000 ms ago
     * exceeds 10000. Otherwise the imbalance count rises, and the fourth check in a row without
     * TCP data (count 4 > 3) closes the link with code 102. Math.abs keeps passTime non-negative.
     */
    final void checkActivePingResponse() {
        long passTime = 0L;
        final long sentTime = this.pushPingSentTime.get();
        if (sentTime != 0L) {
            passTime = Math.abs(SystemClock.elapsedRealtime() - sentTime);
        }
        if (passTime > TimeoutConfig.getTimeout(false) / 2) {
            Logger.error("lorlator-net-linkd", "TCP closed as push to active ping no response, passTime=" + passTime);
            this.handleDisconnect(11, 103, null);
        }
        else if (this.pingImbalanceCount.incrementAndGet() > 3) {
            Logger.error("lorlator-net-linkd", "TCP closed as ping not balance. count=" + this.pingImbalanceCount.get());
            this.handleDisconnect(11, 102, null);
        }
    }
    
    /**
     * While active ping mode (1) is on, the next active ping follows the last one after the given
     * delay, the same span after which its reply is checked.
     */
    final void scheduleNextActivePing(final long delay) {
        // Removing first leaves at most one active ping pending.
        this.handler.removeCallbacks(this.activePingTask);
        if (this.sendFailCount.get() == 1) {
            this.handler.postDelayed(this.activePingTask, delay);
        }
    }

    /**
     * Forgets when the last keep-alive check ran, so the next one is not skipped as too early.
     */
    public final void reset() {
        this.lastPingTime = 0L;
    }

    /**
     * bgMillis is elapsedRealtime minus getHeartbeatInterval() when that value is positive, and 0
     * otherwise. Starting from 0, the fourth unanswered check disconnects. After the +2 below, the
     * second check does: 2 becomes 3, then 3 becomes 4, which exceeds 3. The first ping runs on
     * the caller's thread and is not posted.
     */
    final void startActivePing() {
        long bgMillis = 0L;
        if (this.linkdConfig.getHeartbeatInterval() > 0L) {
            bgMillis = SystemClock.elapsedRealtime() - this.linkdConfig.getHeartbeatInterval();
        }
        Logger.info("lorlator-net-linkd", "startActivePing bgMillies " + bgMillis);
        // Registers the keep-alive reply uri 791, which onPacket matches against pingTracker.
        this.registerHandler(791, this);
        if (this.udpPingCallback != null) {
            this.handler.postDelayed(this.udpPingCheckTask, 2000L);
        }
        // after a long stay in background, fewer unanswered pings are tolerated
        if (bgMillis > 30000L) {
            this.pingImbalanceCount.addAndGet(2);
        }
        this.activePingTask.run();
    }
    
    /**
     * Sends one push ping, then calls the manager's onConnectChanged.
     */
    final void sendPushPingAndReschedule() {
        Logger.debug("lorlator-net-linkd", "sendPushPing");
        this.sendPushPing();
        this.linkdConfig.onConnectChanged();
    }
    
    /**
     * Acts only when the manager has no linkd info: it sends a push ping and calls onLoginTimeout.
     */
    final void startPushPing() {
        Logger.info("lorlator-net-linkd", "startPushPing");
        if (this.linkdConfig.getLinkdInfo() == null) {
            this.sendPushPing();
            this.linkdConfig.onLoginTimeout();
        }
    }
    
    /**
     * Fills the request from the service config and environment. secret is "0" when a cookie is
     * available and the config version otherwise, and status is 0 in the foreground and 7 in the
     * background. New-login builds fill the hello fields and older builds fill the client fields,
     * with client type 1 for debug, 2 for beta and 5 otherwise. The check timer is re-armed before
     * sending, and the result is whether sendTcp accepted the buffer.
     */
    final boolean sendPrepareLogin() {
        final ServiceConfig config = this.linkdConfig.getConfig();
        final PrepareLoginLinkd request = new PrepareLoginLinkd();
        request.uid = config.getUid();
        request.cookie = config.getCookie();
        request.sdkVersion = SdkEnvironment.getInstance().clientVersion;
        request.secret = config.isCookieAvailable() ? "0" : config.getVersion();
        request.deviceId = config.getLang();
        final int netType = NetworkTypes.toNetType(SystemPropUtil.getNetworkType(this.context));
        request.userFlag = NetworkTypes.combine(netType, SdkEnvironment.getInstance().netTypeFlag);
        request.status = this.linkdConfig.isForeground() ? (short) 0 : (short) 7;
        if (SdkEnvironment.getInstance().isSupportNewLogin()) {
            request.pbVersion = AppUtil.getVersionCode(this.context);
        }
        else {
            request.pbVersion = AppUtil.getVersionWithFlag(this.context);
        }
        request.displayType = 0;
        request.userName = SystemPropUtil.getCountryCode(this.context);
        if (SdkEnvironment.getInstance().isSupportNewLogin()) {
            request.helloVersionCode = AppUtil.getVersionCode(this.context);
            request.osType = 1;
            if (SdkEnvironment.getInstance().isDebug) {
                request.helloClientType = 1;
            }
            else if (SdkEnvironment.getInstance().isBeta) {
                request.helloClientType = 2;
            }
            else {
                request.helloClientType = 5;
            }
        }
        else {
            request.clientSubType = 0;
            request.clientVersionCode = (short) AppUtil.getVersionCode(this.context);
            if (SdkEnvironment.getInstance().isDebug) {
                request.clientType = 1;
            }
            else if (SdkEnvironment.getInstance().isBeta) {
                request.clientType = 2;
            }
            else {
                request.clientType = 5;
            }
            request.clientOsVer = (short) Build.VERSION.SDK_INT;
        }
        Logger.debug("lorlator-net-linkd", request.toString());
        Logger.debug("lorlator-net-linkd", "TCP prepare login netType=" + netType + ", isForeground=" + this.linkdConfig.isForeground());
        final ByteBuffer buffer = ProtoSerializer.marshall(512279, request);
        // Retained as pendingPrepareLogin with the default timeout and retry count, tagged with
        // the same uri.
        this.pendingPrepareLogin = new PendingSend(buffer, PendingSend.defaultTimeout, PendingSend.maxRetry);
        this.pendingPrepareLogin.uri = 512279;
        this.cancelPrepareLoginCheck();
        this.schedulePrepareLoginCheck();
        SessionStatManager.getInstance().markProtoStart(this.connectKey, false, 512279);
        ProtoStatManager2.getInstance().markRequest(512279, this.tcpChannel);
        return this.sendTcp(buffer);
    }
    
    /**
     * The callback is kept afterwards, because the final result code still has to reach it.
     */
    final void notifyPrepareLoginSent() {
        LogDelegate.debug("lorlator-net-linkd", "notifyPrepareLoginSent");
        if (this.connectCallback != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("prepare_login_sent", true);
            this.connectCallback.handleBundle(bundle);
        }
    }
    
    /**
     * Sent over TCP as uri 4119, built from the same config fields as the L2 login.
     */
    final boolean sendUdpLogin() {
        final ServiceConfig config = this.linkdConfig.getConfig();
        final UdpLogin udpLogin = new UdpLogin();
        udpLogin.uid = config.getUid();
        udpLogin.cookie = config.getCookie();
        udpLogin.deviceId = config.getLang();
        udpLogin.account = config.getVersion();
        Logger.debug("lorlator-net-linkd", udpLogin.toString());
        return this.sendTcp(ProtoSerializer.marshall(4119, udpLogin));
    }
    
    /**
     * Sent straight on udpL2Channel rather than through sendUdpL2. sendUdpL2 requires udpL2Ok,
     * which only the login reply sets. The channel must exist before this is called.
     */
    final boolean sendUdpL2Login() {
        final ServiceConfig config = this.linkdConfig.getConfig();
        final UdpLoginV2 udpLoginV2 = new UdpLoginV2();
        udpLoginV2.uid = config.getUid();
        udpLoginV2.cookie = config.getCookie();
        udpLoginV2.deviceId = config.getLang();
        udpLoginV2.account = config.getVersion();
        Logger.debug("lorlator-net-linkd", udpLoginV2.toString());
        final ByteBuffer buffer = ProtoSerializer.marshall(76823, udpLoginV2);
        return this.udpL2Channel.send(buffer);
    }
    
    /**
     * Each branch moves the buffer to offset 10 before unmarshalling the body. An
     * InvalidProtocolData from any branch that is not caught inside it ends up in the outer catch
     * and is only logged.
     */
    @Override
    public final void onPacket(final int uri, final ByteBuffer byteBuffer, final int channel) {
        try {
            // On res 200, the session values are stored and uri 512791 is sent. Only if that send
            // succeeds does the session count as logged in. L1 is started only in the foreground
            // or during a call. If the send fails, control falls to the mapping below with res
            // 200, which gives onLoginFailed(16) and no event report.
            if (uri == 512535) {
                final PrepareLoginLinkdRes prepareLoginLinkdRes = new PrepareLoginLinkdRes();
                byteBuffer.position(10);
                ProtoStatManager2.getInstance().markResponse(512279, this.tcpChannel);
                try {
                    prepareLoginLinkdRes.unmarshall(byteBuffer);
                    Logger.debug("lorlator-net-linkd", prepareLoginLinkdRes.toString());
                    if (prepareLoginLinkdRes.res == 200) {
                        this.sessionId = prepareLoginLinkdRes.serverFlag;
                        this.sessionFlags = prepareLoginLinkdRes.serverTime;
                        this.loginTimeSec = (int)(System.currentTimeMillis() / 1000L);
                        this.loginElapsedMs = SystemClock.elapsedRealtime();
                        Logger.debug("lorlator-net-linkd", "TCP login send PCS_LoginLinkd");
                        final ByteBuffer loginRequest = ProtoSerializer.marshall(512791, new EmptyRequest());
                        SessionStatManager.getInstance().markProtoStart(this.connectKey, false, 512791);
                        ProtoStatManager2.getInstance().markRequest(512791, this.tcpChannel);
                        if (this.sendTcp(loginRequest)) {
                            if (!this.linkdConfig.isForeground() && !this.linkdConfig.isInCall()) {
                                Logger.info("lorlator-net-linkd", "UDP L1 needn't login in background");
                            }
                            else {
                                this.startUdpL1Connect();
                            }
                            this.isLoggedIn = true;
                            this.cancelPrepareLoginCheck();
                            // A direct link that logged in makes disableProxy run.
                            if (!this.tcpChannel.hasProxy()) {
                                ProxyManager.getInstance().disableProxy();
                            }
                            if (this.connectCallback != null) {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("result_code", 0);
                                this.connectCallback.handleBundle(bundle);
                                this.connectCallback = null;
                            }
                            // Computed only once per instance. Later logins keep the first figure.
                            if (this.loginUseTimeMs == 0L) {
                                this.loginUseTimeMs = SystemClock.elapsedRealtime() - this.loginStartMs;
                                Logger.debug("lorlator-net-linkd", "notifyLoginSucceed, fromLbs=" + this.loginFromLbs + ", useTime=" + this.loginUseTimeMs);
                            }
                            if (this.connStateListener != null) {
                                this.connStateListener.reportConnect(this.connId, this.sessionId, this.connectedAddress, this.exchangeKeyType);
                            }
                            SessionStatManager.getInstance().markBackgroundStart();
                            return;
                        }
                    }
                }
                catch (InvalidProtocolData invalidProtocolData) {
                    Logger.warnWithThrowable("lorlator-net-linkd", "unmarshal PCS_PrepareLoginLinkdRes failed", invalidProtocolData);
                }
                // Server results map to callback codes: 526→21, 527→22, 528→23, 530→24, 531→25,
                // while 453 and 532 pass through unchanged. Anything else becomes 16.
                if (prepareLoginLinkdRes.res == 527) {
                    this.onLoginFailed(22);
                }
                else if (prepareLoginLinkdRes.res == 530) {
                    this.onLoginFailed(24);
                }
                else if (prepareLoginLinkdRes.res == 531) {
                    this.onLoginFailed(25);
                }
                else if (prepareLoginLinkdRes.res == 526) {
                    this.onLoginFailed(21);
                }
                else if (prepareLoginLinkdRes.res == 528) {
                    this.onLoginFailed(23);
                }
                else if (prepareLoginLinkdRes.res == 453) {
                    this.onLoginFailed(453);
                }
                else if (prepareLoginLinkdRes.res == 532) {
                    this.onLoginFailed(532);
                }
                else {
                    this.onLoginFailed(16);
                }
                // A NetEventLog is sent for every failure except 527 and 404, with the server
                // result in netType.
                if (prepareLoginLinkdRes.res != 200 && prepareLoginLinkdRes.res != 527) {
                    if (prepareLoginLinkdRes.res != 404) {
                        final NetEventLog netEventLog = new NetEventLog();
                        netEventLog.resultCode = 7;
                        netEventLog.recvCount = 2;
                        netEventLog.sendCount = 512279;
                        netEventLog.netType = prepareLoginLinkdRes.res;
                        netEventLog.recordIp((this.connectedAddress == null) ? null : this.connectedAddress.toString());
                        this.statReporter.onReport(netEventLog);
                    }
                    return;
                }
            }
            else if (uri == 513047) {
                ProtoStatManager2.getInstance().markResponse(512791, this.tcpChannel);
                final LoginLinkdRes loginLinkdRes = new LoginLinkdRes();
                byteBuffer.position(10);
                loginLinkdRes.unmarshall(byteBuffer);
                Logger.debug("lorlator-net-linkd", loginLinkdRes.toString());
            }
            else if (uri == 791) {
                final ExtendedHeader keepAliveRes = new ExtendedHeader();
                byteBuffer.position(10);
                keepAliveRes.unmarshall(byteBuffer);
                Logger.debug("lorlator-net-linkd", "TCP receive keep-alive response. seqId=" + (0xFFFFFFFFL & keepAliveRes.uid));
                ProtoStatManager.getInstance().markResponse(keepAliveRes.uid, (short)200);
                if (this.screenOffWakeLock != null && keepAliveRes.isScreenOff()) {
                    Logger.debug("lorlator-net-linkd", "TCP release wakelock for screen off ping");
                    this.screenOffWakeLock.release();
                    this.screenOffWakeLock = null;
                }
                this.pingTracker.ackTcpSeq(keepAliveRes.uid);
            }
            else if (uri == 34839) {
                final EncryptCommand globalKick = new EncryptCommand();
                byteBuffer.position(10);
                globalKick.unmarshall(byteBuffer);
                Logger.info("lorlator-net-linkd", "globalKick.code = " + (int) globalKick.code);
                if (globalKick.code == EncryptCommand.TYPE_3) {
                    this.handleDisconnect(29, 0, null);
                    this.notifyDataListener(1, null);
                }
                else if (globalKick.code == EncryptCommand.TYPE_2) {
                    // Before disconnecting, TYPE_2 clears the cookie and the visitor cookie and
                    // uid.
                    this.linkdConfig.getConfig().cleanCookie();
                    this.linkdConfig.getConfig().setVisitorCookie(null);
                    this.linkdConfig.getConfig().setVisitorUid(0);
                    this.handleDisconnect(25, 0, null);
                }
                else if (globalKick.code == EncryptCommand.TYPE_4) {
                    this.handleDisconnect(31, 0, null);
                }
                else if (globalKick.code == EncryptCommand.TYPE_5) {
                    this.handleDisconnect(32, 0, null);
                }
                else if (globalKick.code == EncryptCommand.TYPE_6) {
                    this.handleDisconnect(34, 0, null);
                }
                else if (globalKick.code == EncryptCommand.TYPE_7) {
                    this.handleDisconnect(35, 0, null);
                }
                else {
                    this.handleDisconnect(18, 0, null);
                }
            }
            else if (uri == 516119) {
                final PCheckCookieRes pCheckCookieRes = new PCheckCookieRes();
                byteBuffer.position(10);
                pCheckCookieRes.unmarshall(byteBuffer);
                Logger.debug("lorlator-net-linkd", "cookieRes.resCode = " + pCheckCookieRes.status + ", token=" + ((pCheckCookieRes.extraData == null) ? 0 : pCheckCookieRes.extraData.length));
                if (pCheckCookieRes.status == PCheckCookieRes.stateFive && pCheckCookieRes.cookie != null && pCheckCookieRes.cookie.length > 0) {
                    this.linkdConfig.getConfig().setCookie(pCheckCookieRes.cookie);
                    this.linkdConfig.getConfig().setToken(pCheckCookieRes.extraData);
                    this.linkdConfig.getConfig().saveData();
                    this.notifyDataListener(0, pCheckCookieRes.cookie);
                }
            }
            else if (uri == 3095) {
                final PrepareUdpLoginRes prepareUdpLoginRes = new PrepareUdpLoginRes();
                byteBuffer.position(10);
                prepareUdpLoginRes.unmarshall(byteBuffer);
                try {
                    final ByteBuffer keyBuffer = ByteBuffer.wrap(prepareUdpLoginRes.decKey).order(ByteOrder.LITTLE_ENDIAN);
                    final int[] decryptKey = { keyBuffer.getInt(), keyBuffer.getInt(), keyBuffer.getInt(), keyBuffer.getInt() };
                    if (this.udpCipher != null) {
                        this.udpCipher.setRouterId(prepareUdpLoginRes.cookie);
                        this.udpCipher.setDecryptKey(decryptKey);
                    }
                    if (this.udpL1Channel != null) {
                        this.udpL1Channel.connect();
                    }
                }
                catch (Exception ex) {
                    Logger.warnWithThrowable("lorlator-net-linkd", "unmarshal PCS_PrepareUdpLoginRes failed", ex);
                }
            }
            else if (uri == 4375) {
                final UdpLoginRes udpLoginRes = new UdpLoginRes();
                byteBuffer.position(10);
                udpLoginRes.unmarshall(byteBuffer);
                if (udpLoginRes.resCode == 200) {
                    Logger.info("lorlator-net-linkd", "UDP L1 login success from UdpLoginRes");
                }
                else {
                    this.udpL1Ok = false;
                    Logger.info("lorlator-net-linkd", "UDP L1 login failed from UdpLoginRes");
                }
            }
            else if (uri == 3863) {
                final IntMessage intMessage = new IntMessage();
                byteBuffer.position(10);
                intMessage.unmarshall(byteBuffer);
                Logger.info("lorlator-net-linkd", "UDP L1 receive PCS_UdpPing, seqId=" + (0xFFFFFFFFL & intMessage.value));
                this.pingTracker.ackUdpSeq(intMessage.value);
                if (this.udpPingCallback != null) {
                    this.udpPingCallback.addPingResponse(intMessage.value);
                }
            }
            else if (uri == 77079) {
                final UdpLoginV2Res udpLoginV2Res = new UdpLoginV2Res();
                byteBuffer.position(10);
                udpLoginV2Res.unmarshall(byteBuffer);
                if (udpLoginV2Res.resCode == 200) {
                    this.udpL2Ok = true;
                    Logger.debug("lorlator-net-linkd", "UDP L2 login success");
                }
            }
            else if (uri == 67351) {
                Logger.debug("lorlator-net-linkd", "UDP L2 get ping");
            }
            else if (uri == 519191) {
                Logger.info("lorlator-net-linkd", "notification event");
                final EventStat eventStat = new EventStat();
                byteBuffer.position(10);
                eventStat.unmarshall(byteBuffer);
                if (eventStat.eventType == 1) {
                    final int uid = this.linkdConfig.getConfig().getUid();
                    if (eventStat.uid == uid) {
                        final Bundle extras = new Bundle();
                        extras.putInt("uid", uid);
                        extras.putInt("appId", this.linkdConfig.getConfig().getAppId());
                        extras.putByteArray("cookie", this.linkdConfig.getConfig().getCookie());
                        extras.putInt("seqid", eventStat.seqId);
                        Logger.flush();
                        SystemPropUtil.sendBroadcast(this.context, "sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER", extras);
                    }
                }
            }
        }
        catch (InvalidProtocolData e) {
            Logger.warnWithThrowable("lorlator-net-linkd", "unmarshal failed uri=0x" + Integer.toHexString(uri), e);
        }
    }
    
    /**
     * Called by the manager; records the start time that loginUseTimeMs is measured from.
     */
    public final void markLoginStart(final long loginStartMs) {
        this.loginStartMs = loginStartMs;
        this.loginFromLbs = true;
    }
    
    /**
     * Timers are cancelled before channels close, so queued tasks stop being scheduled. Clearing
     * uriHandlers makes later packet lookups return null. The channel fields are closed but not
     * nulled, and only the flags are reset.
     */
    public final synchronized void disconnect() {
        this.stopActivePing();
        this.stopPushPing();
        this.cancelPrepareLoginCheck();
        this.uriHandlers.clear();
        this.handler.removeCallbacks(this.connectTimeoutTask);
        synchronized (this.pendingChannels) {
            final Iterator<Connection> iterator = this.pendingChannels.iterator();
            while (iterator.hasNext()) {
                iterator.next().close();
            }
            this.pendingChannels.clear();
        }
        if (this.tcpChannel != null) {
            this.tcpChannel.close();
        }
        this.isLoggedIn = false;
        if (this.udpL1Channel != null) {
            this.udpL1Channel.close();
        }
        this.udpL1Ok = false;
        if (this.udpL2Channel != null) {
            this.udpL2Channel.close();
        }
        this.udpL2Ok = false;
    }
    
    /**
     * Used by callers to end the session with a given reason and code 0.
     */
    public final void disconnectWithReason(final int reason) {
        this.handleDisconnect(reason, 0, null);
    }
    
    /**
     * A logged-in session reports the drop to both listeners. A session still logging in goes
     * through onLoginFailed, which hands the reason to the connect callback. The channel report
     * runs after disconnect, which leaves tcpChannel set.
     */
    void handleDisconnect(final int reason, final int errorCode, final String message) {
        if (this.connStatsListener != null && this.tcpChannel != null) {
            this.connStatsListener.onPingResult(this.tcpChannel.getState(), (int)this.tcpChannel.getSentBytes(), (int)this.tcpChannel.getReceivedBytes());
        }
        if (this.isLoggedIn) {
            SystemPropUtil.checkThread();
            if (this.connListener != null) {
                this.connListener.onStateChanged(this, reason);
            }
            if (this.connStateListener != null && this.tcpChannel != null) {
                this.connStateListener.reportDetail(this.connId, reason, errorCode, message, (int)this.tcpChannel.getReceivedBytes(), (int)this.tcpChannel.getSentBytes(), this.tcpChannel.getReceivedCount(), this.tcpChannel.getSentCount(), this.tcpChannel.getLastReceiveTime(), this.tcpChannel.hasProxy(), this.pingTracker.getTcpAverageDelay(), this.lastPushPingResTime);
            }
            SessionStatManager.getInstance().markForegroundStart();
        }
        else {
            this.onLoginFailed(reason);
        }
        this.disconnect();
        if (this.tcpChannel != null) {
            ChannelStatReporter.getInstance().reportLinkdChannel(this.tcpChannel, reason, this.loginUseTimeMs, this.loginFromLbs);
        }
    }
    
    public final boolean isTcpConnected() {
        return this.tcpChannel != null && this.tcpChannel.isConnected();
    }
    
    /**
     * Returns false when no TCP link has won. The log splits the uri into high and low parts; for
     * example, 2839 prints as 11|23.
     */
    public final boolean sendTcp(final ByteBuffer byteBuffer) {
        final int peekUri = ProtoSerializer.peekUri(byteBuffer);
        Logger.debug("lorlator-net-linkd", "TCP send uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
        return this.tcpChannel != null && this.tcpChannel.send(byteBuffer);
    }
    
    /**
     * Returns false without sending while L1 is unavailable.
     */
    public final boolean sendUdpL1(final ByteBuffer byteBuffer) {
        final int peekUri = ProtoSerializer.peekUri(byteBuffer);
        Logger.debug("lorlator-net-linkd", "UDP L1 send uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
        return this.isUdpL1Available() && this.udpL1Channel.send(byteBuffer);
    }
    
    /**
     * Calling isUdpL2Available first can close a silent L2 channel, and the send is then skipped.
     */
    public final boolean sendUdpL2(final ByteBuffer byteBuffer) {
        final int peekUri = ProtoSerializer.peekUri(byteBuffer);
        Logger.debug("lorlator-net-linkd", "UDP L2 send uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
        return this.isUdpL2Available() && this.udpL2Channel.send(byteBuffer);
    }
    
    private void registerHandler(final int uri, final PacketHandler packetHandler) {
        this.uriHandlers.put(uri, packetHandler);
    }
    
    /**
     * Reports the average delay of UDP pings, not TCP ones.
     */
    public final int getPingValue() {
        return this.pingTracker.getUdpAverageDelay();
    }
    
    public final int getSessionId() {
        return this.sessionId;
    }
    
    public final int getSessionFlags() {
        return this.sessionFlags;
    }
    
    public final int getLoginTimeSec() {
        return this.loginTimeSec;
    }
    
    public final long getLoginElapsedMs() {
        return this.loginElapsedMs;
    }
    
    /**
     * Sends uri 11799 with version 300 and stores the send time. The previous value is non-zero
     * only if no TCP packet arrived since the last push ping, and that closes the link with code
     * 101 even though this call still returns true. A refused send or any exception closes with
     * code 0 and returns false.
     */
    final boolean sendPushPing() {
        boolean sent = false;
        try {
            final VersionHeader versionHeader = new VersionHeader();
            versionHeader.version = 300;
            if (this.sendTcp(ProtoSerializer.marshall(11799, versionHeader))) {
                Logger.debug("lorlator-net-linkd", "TCP send push ping directly a keep-alive:" + this);
                final long lastSentTime = this.pushPingSentTime.getAndSet(SystemClock.elapsedRealtime());
                if (lastSentTime != 0L) {
                    Logger.error("lorlator-net-linkd", "TCP closed as push ping no response, passTime=" + Math.abs(SystemClock.elapsedRealtime() - lastSentTime));
                    this.handleDisconnect(11, 101, null);
                }
                sent = true;
            }
            else {
                Logger.debug("lorlator-net-linkd", "TCP send push ping directly failed, close cur conn.");
                this.handleDisconnect(11, 0, null);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.handleDisconnect(11, 0, null);
        }
        return sent;
    }
    
    /**
     * Implemented by the linkd manager, which receives disconnect reasons and the data events from
     * notifyDataListener.
     */
    public interface ConnListener
    {
        void onStateChanged(final LinkdConnection conn, final int reason);
        
        void onDataReceived(final LinkdConnection conn, final int type, final byte[] data);
    }
    
    /**
     * The deadline covers one try, not the whole budget. With a 15000 ms timeout and maxRetry 2,
     * it is sentTime plus 15000 / 3, which is 5000 ms. The statics are read once when the class
     * loads.
     */
    static final class PendingSend
    {
        static int defaultTimeout;
        static int maxRetry;
        int uri;
        ByteBuffer buffer;
        int baseTimeout;
        int retryCount;
        int retried;
        long sentTime;
        long deadline;
        
        public PendingSend(final ByteBuffer buffer, final int baseTimeout, final int retryCount) {
            super();
            this.buffer = buffer;
            this.baseTimeout = baseTimeout;
            this.retryCount = retryCount;
            this.retried = 0;
            this.sentTime = SystemClock.elapsedRealtime();
            this.deadline = this.sentTime + this.baseTimeout / (this.retryCount + 1);
        }
        
        static {
            PendingSend.defaultTimeout = TimeoutConfig.getTimeout(false);
            PendingSend.maxRetry = 2;
        }
    }
    
    /**
     * A new instance is made for each TCP attempt, so each has its own tcpCheckRetry task.
     */
    final class TcpListener implements LinkListener
    {
        final LinkdConnection connection = LinkdConnection.this;
        private Runnable tcpCheckRetry;
        
        private TcpListener() {
            this.tcpCheckRetry = new LoginSendTask(this);
        }
        
        /**
         * The first attempt to connect wins under the lock, and any later winner is closed at
         * once. The winner's stats are marked as a response, while the other pending attempts are
         * marked cancelled and closed. The address is then recorded as a success, the UDP targets
         * are resolved, and TcpLoginTask is posted.
         */
        @Override
        public final void onLinkConnected(final Connection connection) {
            synchronized (LinkdConnection.this.pendingChannels) {
                if (LinkdConnection.this.tcpChannel != null) {
                    LogDelegate.error("lorlator-net-linkd", "LinkdConn multiple TcpLinkHandler onConnected called");
                    connection.close();
                    return;
                }
                LinkdConnection.this.tcpChannel = connection;
                LinkdConnection.this.handler.removeCallbacks(LinkdConnection.this.connectTimeoutTask);
                final Iterator<Connection> iterator = LinkdConnection.this.pendingChannels.iterator();
                while (iterator.hasNext()) {
                    final Connection pending = iterator.next();
                    iterator.remove();
                    int reqType;
                    if (pending.hasProxy()) {
                        reqType = 136;
                    }
                    else {
                        reqType = 134;
                    }
                    if (pending != connection) {
                        ProtoStatManager2.getInstance().markCanceled(reqType, pending);
                        pending.close();
                        SessionStatManager.getInstance().markConnCancel(((TcpConnection)pending).getUri());
                    }
                    else {
                        ProtoStatManager2.getInstance().markResponse(reqType, connection);
                    }
                }
            }
            LinkdConnection.this.linkdAddressPool.markSuccess(connection.getAddress(), connection.getProxyInfo());
            LinkdConnection.this.connectedAddress = connection.getAddress();
            final InetSocketAddress[] resolveAddresses = LinkdConnection.this.linkdAddressPool.resolveAddresses(LinkdConnection.this.connectedAddress);
            LinkdConnection.this.udpL1Address = resolveAddresses[0];
            LinkdConnection.this.udpL2Address = resolveAddresses[1];
            LinkdConnection.this.connectTime = SystemClock.elapsedRealtime();
            final String uri = ((TcpConnection)connection).getUri();
            SessionStatManager.getInstance().markConnProc(uri, (byte)5);
            LinkdConnection.this.handler.post(new TcpLoginTask(this));
            if (LinkdConnection.this.connStatsListener != null && LinkdConnection.this.tcpChannel != null) {
                LinkdConnection.this.connStatsListener.onRequestSent((int)LinkdConnection.this.tcpChannel.getHandshakeElapsed());
            }
        }
        
        /**
         * The proxy is disabled when a proxied attempt fails, or when a direct one fails after a
         * link has already won. The failed attempt leaves the pending list, and the error task is
         * posted only when the live link failed or every candidate is used up without a winner.
         */
        @Override
        public final void onLinkFailed(final Connection connection, final int errorCode, final String message) {
            Logger.debug("lorlator-net-linkd", "TCP onError, channel=" + connection.getAddress() + ", proxy=" + connection.hasProxy());
            if (connection.hasProxy()) {
                ProxyManager.getInstance().disableProxy();
            }
            else if (LinkdConnection.this.tcpChannel != null) {
                ProxyManager.getInstance().disableProxy();
            }
            LinkdConnection.this.lastFailedAddress = connection.getAddress();
            if (!connection.hasProxy()) {
                ProtoStatManager2.getInstance().markFailed(134, connection);
            }
            else {
                ProtoStatManager2.getInstance().markFailed(136, connection);
            }
            boolean exhausted = false;
            synchronized (LinkdConnection.this.pendingChannels) {
                final Iterator<Connection> iterator = LinkdConnection.this.pendingChannels.iterator();
                while (iterator.hasNext()) {
                    // Stops at the first match, so only that entry is removed.
                    if (connection == iterator.next()) {
                        iterator.remove();
                        break;
                    }
                }
                if (LinkdConnection.this.pendingChannels.size() == 0 && LinkdConnection.this.addressIndex >= LinkdConnection.this.addressList.size()) {
                    exhausted = true;
                }
            }
            // allFailed means every candidate is gone and nothing connected.
            final boolean allFailed = exhausted && LinkdConnection.this.tcpChannel == null;
            if (connection == LinkdConnection.this.tcpChannel || allFailed) {
                Logger.error("lorlator-net-linkd", "TCP onError, conn=" + LinkdConnection.this.connectedAddress + ", mIsTCPChannelOK=" + (LinkdConnection.this.tcpChannel != null) + ", mProxyInfo=" + connection.getProxyInfo());
                if (LinkdConnection.this.linkdConfig.getLinkdInfo() != null && LinkdConnection.this.tcpChannel instanceof TcpConnection) {
                    final TcpConnection tcpConnection = (TcpConnection)LinkdConnection.this.tcpChannel;
                    tcpConnection.isClosed();
                }
                LinkdConnection.this.handler.post(new ErrorNotifyTask(this, errorCode, message));
            }
            if (LinkdConnection.this.uniqueAddrSet.size() > 0) {
                LinkdConnection.this.uniqueAddrSet.remove(LinkdConnection.this.lastFailedAddress.getAddress());
                LogDelegate.debug("lorlator-net-linkd", "after UniqAddrSet remove, item left is " + LinkdConnection.this.uniqueAddrSet.size());
                // The retry is skipped when exhausted is true, because that case was already
                // reported above.
                if (LinkdConnection.this.uniqueAddrSet.size() == 0 && !exhausted) {
                    // Removing the task first keeps a single retry pending, 2000 ms out.
                    LinkdConnection.this.handler.removeCallbacks(this.tcpCheckRetry);
                    LinkdConnection.this.handler.postDelayed(this.tcpCheckRetry, 2000L);
                }
            }
        }
        
        /**
         * Packets from a non-winning attempt are dropped. Any packet on the live link clears both
         * ping counters, which keeps checkActivePingResponse and sendPushPing from closing it. The
         * packet is then posted with whatever handler uriHandlers holds, which can be null.
         */
        @Override
        public final void onData(final Connection connection, final ByteBuffer byteBuffer) {
            if (LinkdConnection.this.tcpChannel == null) {
                LogDelegate.error("lorlator-net-linkd", "LinkdConn onData with null tcpChannel");
                return;
            }
            if (connection != LinkdConnection.this.tcpChannel) {
                LogDelegate.error("lorlator-net-linkd", "LinkdConn onData with different tcpChannel");
                return;
            }
            LinkdConnection.this.pingImbalanceCount.set(0);
            LinkdConnection.this.pushPingSentTime.set(0L);
            LinkdConnection.this.lastTcpRecvTime = SystemClock.elapsedRealtime();
            final int peekUri = ProtoSerializer.peekUri(byteBuffer);
            Logger.debug("lorlator-net-linkd", "TCP onData uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
            final PacketHandler packetHandler = LinkdConnection.this.uriHandlers.get(peekUri);
            LinkdConnection.this.handler.post(new TcpSendTask(this, packetHandler, peekUri, byteBuffer));
            // These uris are logged a second time with their length.
            if (peekUri == 2340 || peekUri == 2596 || peekUri == 512292 || peekUri == 512804 || peekUri == 5920 || peekUri == 538312 || peekUri == 4808 || peekUri == 1224 || peekUri == 519811 || peekUri == 518019 || peekUri == 518531 || peekUri == 523139) {
                Logger.debug("lorlator-net-linkd", "TCP received: " + (peekUri >> 8) + "|" + (peekUri & 0xFF) + " len=" + byteBuffer.limit());
            }
            // response to the push ping
            if (peekUri == 12055) {
                LinkdConnection.this.lastPushPingResTime = SystemClock.elapsedRealtime();
            }
            // This runs once per connection. If no earlier packet has set dataReceived and more
            // than six timeouts have passed since connect, the address is marked stable in the
            // pool and the flag is set, so the mark is never repeated. Packets that arrive before
            // that point leave the flag false.
            if (!LinkdConnection.this.dataReceived && SystemClock.elapsedRealtime() - LinkdConnection.this.connectTime > 6 * TimeoutConfig.getTimeout(false)) {
                LinkdConnection.this.linkdAddressPool.markStable(connection.getAddress(), connection.getProxyInfo());
                LinkdConnection.this.dataReceived = true;
            }
        }
        
        /**
         * Reports the proxy to ProxyManager as working once the proxy hop is up.
         */
        @Override
        public final void onProxyConnected(final Connection connection) {
            final ProxyInfo proxyInfo = connection.getProxyInfo();
            connection.getProxyElapsed();
            Logger.info("lorlator-net-linkd", "connected to proxy: " + proxyInfo);
            ProxyManager.getInstance().onProxyConnected(proxyInfo);
        }
        
        /**
         * Reports the proxy to ProxyManager as failed.
         */
        @Override
        public final void onLinkClosed(final Connection connection) {
            final ProxyInfo proxyInfo = connection.getProxyInfo();
            Logger.warn("lorlator-net-linkd", "failed to connect proxy: " + proxyInfo);
            ProxyManager.getInstance().onProxyError(proxyInfo);
        }
    }
    
    /**
     * A new instance is created for each L1 channel. Its udpL1PingRetry task is cancelled on
     * failure.
     */
    final class UdpL1Listener implements LinkListener
    {
        final LinkdConnection connection = LinkdConnection.this;
        private Runnable udpL1PingRetry;
        
        private UdpL1Listener() {
            this.udpL1PingRetry = new UdpL1LoginResultTask(this);
        }
        
        /**
         * Marks two receives as missing, sends a UDP ping (uri 3863) with an empty IntMessage, and
         * posts the result check 500 ms later.
         */
        @Override
        public final void onLinkConnected(final Connection connection) {
            LinkdConnection.this.udpL1RecvCount.set(2);
            final IntMessage intMessage = new IntMessage();
            LinkdConnection.this.udpL1Channel.send(ProtoSerializer.marshall(3863, intMessage));
            LinkdConnection.this.handler.postDelayed(this.udpL1PingRetry, 500L);
        }
        
        /**
         * Clears udpL1Ok and resets the UDP ping stats, so L1 stops being reported available.
         */
        @Override
        public final void onLinkFailed(final Connection connection, final int errorCode, final String message) {
            LinkdConnection.this.handler.removeCallbacks(this.udpL1PingRetry);
            LinkdConnection.this.udpL1Ok = false;
            Logger.error("lorlator-net-linkd", "UDP L1 onError");
            if (LinkdConnection.this.udpPingCallback != null) {
                LinkdConnection.this.udpPingCallback.reset();
            }
        }
        
        /**
         * Any L1 packet clears the missing-receive count before dispatch.
         */
        @Override
        public final void onData(final Connection connection, final ByteBuffer byteBuffer) {
            LinkdConnection.this.udpL1RecvCount.set(0);
            final int peekUri = ProtoSerializer.peekUri(byteBuffer);
            Logger.debug("lorlator-net-linkd", "UDP L1 onData uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
            final PacketHandler packetHandler = LinkdConnection.this.uriHandlers.get(peekUri);
            LinkdConnection.this.handler.post(new UdpL1SendTask(this, packetHandler, peekUri, byteBuffer));
            if (peekUri == 2340 || peekUri == 2596 || peekUri == 512292 || peekUri == 512804 || peekUri == 5920 || peekUri == 538312 || peekUri == 4808 || peekUri == 1224 || peekUri == 519811 || peekUri == 518019 || peekUri == 518531 || peekUri == 523139) {
                Logger.debug("lorlator-net-linkd", "UDP L1 received: " + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
            }
        }
        
        @Override
        public final void onProxyConnected(final Connection connection) {
        }
        
        @Override
        public final void onLinkClosed(final Connection connection) {
        }
    }
    
    /**
     * L2 stays marked down until the uri 77079 reply reports success.
     */
    final class UdpL2Listener implements LinkListener
    {
        final LinkdConnection connection = LinkdConnection.this;
        private UdpL2Listener() {
        }
        
        /**
         * The L2 login check is posted to the handler rather than run on the callback's thread.
         */
        @Override
        public final void onLinkConnected(final Connection connection) {
            LinkdConnection.this.handler.post(new UdpL2LoginCheckTask(this));
        }
        
        @Override
        public final void onLinkFailed(final Connection connection, final int errorCode, final String message) {
            LinkdConnection.this.udpL2Ok = false;
            Logger.error("lorlator-net-linkd", "UDP L2 onError");
        }
        
        /**
         * The receive time recorded here is what isUdpL2Available measures its 90 s silence limit
         * against.
         */
        @Override
        public final void onData(final Connection connection, final ByteBuffer byteBuffer) {
            LinkdConnection.this.udpL2RecvCount.set(0);
            LinkdConnection.this.lastUdpL2RecvTime = SystemClock.elapsedRealtime();
            final int peekUri = ProtoSerializer.peekUri(byteBuffer);
            Logger.debug("lorlator-net-linkd", "UDP L2 onData uri=" + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
            final PacketHandler packetHandler = LinkdConnection.this.uriHandlers.get(peekUri);
            LinkdConnection.this.handler.post(new UdpL2SendTask(this, packetHandler, peekUri, byteBuffer));
            if (peekUri == 2340 || peekUri == 2596 || peekUri == 512292 || peekUri == 512804 || peekUri == 5920 || peekUri == 538312 || peekUri == 4808 || peekUri == 1224 || peekUri == 519811 || peekUri == 518019 || peekUri == 518531 || peekUri == 523139) {
                Logger.debug("lorlator-net-linkd", "UDP L2 received: " + (peekUri >> 8) + "|" + (peekUri & 0xFF) + ", len=" + byteBuffer.limit());
            }
        }
        
        @Override
        public final void onProxyConnected(final Connection connection) {
        }
        
        @Override
        public final void onLinkClosed(final Connection connection) {
        }
    }
}

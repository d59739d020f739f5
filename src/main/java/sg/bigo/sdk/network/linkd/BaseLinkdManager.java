/*
 * Manages the client's login connection to a linkd server and carries request, response and push
 * packets over it. Login starts in registerListener, which queues the caller's BundleListener and
 * posts a task picked by cookie and address-pool state. connectLinkd then builds a
 * LinkdConnection, whose callbacks reach onLoginSuccess, onStateChanged and notifyLoginResult;
 * these move connState between 0, 1 and 2 and hand the queued listeners their result. Outgoing
 * packets get a sequence number, may be zlib-wrapped, and are posted as tasks on the request
 * handler, which send them through loginConn or connectingConn by TCP or UDP. Incoming frames
 * reach onPacket, which unwraps compressed packets, passes responses to EnsureSender and
 * UdpResQueue, and fans pushes out to callbacks kept per uri.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.codec.UriDispatcher;
import sg.bigo.sdk.network.ensure.EnsureSender;
import sg.bigo.sdk.network.login.IntByteMessage;
import sg.bigo.sdk.network.login.IntRequest;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.sdk.network.stat.ConnStatManager2;
import sg.bigo.sdk.network.stat.UdpPingStat;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.sdk.network.util.ProtoErrorReporter;
import sg.bigo.sdk.network.util.SeqGenerator;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.AlarmScheduler;
import sg.bigo.svcapi.FrameHandler;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.ProtocolMarker;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.Releasable;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.flowcontrol.FlowControlCheck;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketHandler;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.proto.compress.CompressPacket;
import sg.bigo.svcapi.proxy.ProxyStatusListener;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.util.ZlibUtil;

/**
 * Subclasses supply foreground, in-call and interval state. The class acts as its own connection
 * listener, UDP response listener, network listener and packet sender, so the helper objects built
 * in the constructor call back into it.
 */
public abstract class BaseLinkdManager
        implements UdpResQueue.UdpResListener, LinkdConnection.ConnListener,
                   FrameHandler, NetworkStateListener, PacketHandler, PacketSender {

    public        ProtocolMarker linkdInfo;
    /**
     * Uris in this set get a 5-second timeout in sendRaw when the caller's options give none.
     */
    final         HashSet<Integer> highPriorityUris;
    /**
     * Tracks sequence numbers per uri for duplicate checks and UDP response delivery; it is
     * cleared on reset and on the kick-off reasons in onStateChanged.
     */
    UdpResQueue   packetTracker;
    protected final Context appContext;
    protected     StatListener networkListener;
    protected final ServiceConfig config;
    /**
     * The connection still logging in; connectLinkd disconnects the previous one before replacing
     * it, and handleFrame may use it when no login connection exists.
     */
    LinkdConnection connectingConn;
    /**
     * The connection that finished login; a non-null value together with connState 2 is what
     * isValid requires.
     */
    protected     LinkdConnection loginConn;
    ReportObserver authInfo;
    private       int recvCount;
    public        AtomicBoolean ready;
    /**
     * Owns retried sends and response matching; it is given this manager as its packet sender and
     * is reset along with the connections.
     */
    EnsureSender  packetSender;
    /**
     * Uptime in milliseconds of the last visitor registration, used for a 30-second throttle in
     * registerVisitor.
     */
    AtomicLong    lastVisitorRequestTime;
    /**
     * Uptime in milliseconds of the last recorded linkd address request, used for a 30-second
     * throttle in requestLinkdIp.
     */
    AtomicLong    lastLinkdIpRequestTime;
    /**
     * Called with the disconnect reason when onStateChanged sees one of the reasons that also
     * clear packetTracker.
     */
    PacketSender.ResultCallback kickOffListener;
    protected final ConnectionSender lbsClient;
    protected final ProxyStatusListener deviceInfo;
    protected     Handler              handler;
    private       UdpPingStat          connStat;
    private       FlowControlCheck     flowControl;
    private       SeqGenerator         seqGenerator;
    private       AlarmScheduler retryPolicy;
    private       LinkStateTracker     heartbeatCounter;
    private       PushCallback<IntByteMessage>              statPushListener;
    private       boolean              lastNetAvailable;
    private       boolean              statEnabled;
    private       int                  lastNetType;
    private       boolean              initialized;
    /**
     * Counts login failures seen while the network is available and the app is in the foreground
     * or in a call; it stops at 3.
     */
    private       int                  continuesErrorCount;
    /**
     * Start of the current three-hour window for continuesErrorCount, in elapsed-realtime
     * milliseconds.
     */
    private       long                 lastErrorTime;
    private       StatReporter         statReporter;
    private       ConnStatManager2     linkdStat;
    /**
     * Connection state: 0 idle or disconnected, 1 connecting, 2 logged in; it is written only
     * through updateConnectState, which also notifies listeners.
     */
    private       AtomicInteger        connState;
    /**
     * Elapsed time when state 1 was entered, or -1 outside a connect attempt; getTxBytes measures
     * from it.
     */
    private       long                 connectingStartTime;
    /**
     * Elapsed time when state 2 was entered, or -1; getRxBytes measures from it.
     */
    private       long                 connectedTime;
    /**
     * Guarded by its own monitor; readers copy it first so listener callbacks run without the lock
     * held.
     */
    private final HashSet<ConnStatListener>  connStatListeners;
    /**
     * Push callbacks keyed by response uri, guarded by the array's own monitor; the first callback
     * in a list also builds the instance used to decode the push.
     */
    private       SparseArray<LinkedList<PushCallback>> pushListeners;
    /**
     * Elapsed time of the last keep-alive scheduled by handlePacket, or -1 before the first one.
     */
    private       long                 lastPingTime;
    /**
     * Login listeners waiting for the next notifyLoginResult, which drains and clears the set so
     * each one is told once.
     */
    private final HashSet<BundleListener>    pendingCallbacks;
    /**
     * Guards pendingTask only.
     */
    private final Object               callbackLock;
    /**
     * Task handed to handlePacket, released when a newer one replaces it or when the connection
     * drops.
     */
    private       Releasable           pendingTask;
    /**
     * Last Wi-Fi SSID seen; it is updated only while the network type is 1, so checkNetworkChange
     * can detect a switch between access points.
     */
    private       String               wifiSsid;

    /**
     * Builds the send pipeline and records the current network state. Callers must pass a non-null
     * listenerRegistry, because this object is registered on it as the last step, after all fields
     * are set.
     */
    public BaseLinkdManager(Context context, ServiceConfig config, ConnectionSender lbsClient,
                            AlarmScheduler retryPolicy, NetworkListenerRegistry
                                                       listenerRegistry, ProxyStatusListener
                                                       deviceInfo) {
        this.highPriorityUris = new HashSet();
        this.ready = new AtomicBoolean(false);
        this.lastVisitorRequestTime = new AtomicLong(0L);
        this.lastLinkdIpRequestTime = new AtomicLong(0L);
        this.initialized = false;
        this.continuesErrorCount = 0;
        this.lastErrorTime = 0L;
        this.connState = new AtomicInteger(0);
        this.connectingStartTime = -1L;
        this.connectedTime = -1L;
        this.connStatListeners = new HashSet();
        this.pendingCallbacks = new HashSet();
        this.callbackLock = new Object();
        this.lastPingTime = -1L;
        this.pendingTask = null;
        // All send and receive tasks below are posted to this handler, so they run one after
        // another in posting order.
        this.handler = BigoHandlers.getReqHandler();
        this.wifiSsid = null;
        this.statPushListener = new LogoutPushListener(this);
        this.appContext = context;
        this.config = config;
        this.lbsClient = lbsClient;
        this.deviceInfo = deviceInfo;
        this.flowControl = null;
        this.pushListeners = new SparseArray();
        this.seqGenerator = new SeqGenerator();
        this.packetTracker = new UdpResQueue();
        // packetTracker reports matched UDP responses back through onUdpRes.
        this.packetTracker.setListener(this);
        this.heartbeatCounter = new LinkStateTracker();
        this.packetSender = new EnsureSender(this);
        // The keep-alive tracker is told about send timeouts, and packetTracker about every send.
        this.packetSender.setTimeoutListener(this.heartbeatCounter);
        this.packetSender.setSendListener(this.packetTracker);
        this.retryPolicy = retryPolicy;
        // A network snapshot taken here is the baseline that the first checkNetworkChange compares
        // against.
        this.lastNetAvailable = SystemPropUtil.isNetworkAvailable(this.appContext);
        this.lastNetType = SystemPropUtil.getNetworkType(this.appContext);
        this.wifiSsid = SystemPropUtil.getWifiSsid(this.appContext);
        // Registered last, so network callbacks never see a half-built manager.
        listenerRegistry.addNetworkListener(this);
    }

    @Override
    public final int nextSeqId() {
        // Sequence numbers come from one shared generator, so sendOnce, sendWithOptions and any
        // external caller draw from the same series.
        return this.seqGenerator.next();
    }

    @Override
    public final void reportStat(StatReporter reporter) {
        // Until this runs, linkdStat is null and connectLinkd passes null to each new
        // LinkdConnection.
        this.statReporter = reporter;
        this.linkdStat = new ConnStatManager2(this.appContext, reporter, this.config, this);
        // RTT samples from packetSender flow into the new ConnStatManager2.
        this.packetSender.setRttListener(this.linkdStat);
    }

    @Override
    public final void setReportObserver(ReportObserver observer) {
        this.authInfo = observer;
    }

    @Override
    public final void setStatListener(StatListener listener) {
        this.networkListener = listener;
    }

    public final ServiceConfig getConfig() {
        return this.config;
    }

    /**
     * Runs when a connection finishes login. It stores the session values in config, makes conn
     * the login connection and moves the state to 2. Synchronized with the other state methods so
     * the swap and the state change are seen together. A null conn is ignored.
     */
    protected final synchronized void onLoginSuccess(LinkdConnection conn) {
        if (conn != null) {
            int clientIp;
            // A session id of 0 leaves the stored client IP unchanged.
            if ((clientIp = conn.getSessionId()) != 0) {
                this.config.setClientIp(clientIp);
            }

            int timestamp = conn.getSessionFlags();
            int loginTimeSec = conn.getLoginTimeSec();
            long loginElapsedMs = conn.getLoginElapsedMs();
            // Login timestamps are saved and persisted only when the connection reports non-zero
            // session flags.
            if (timestamp != 0) {
                this.config.setLoginTs(timestamp);
                this.config.setLoginClientTs(loginTimeSec, loginElapsedMs);
                this.config.saveData();
            }

            Logger.info("lorlator-net-linkd", "onLoginSuccess:" + conn + " state=" + this.connState
                                                    + ",clientIp:" + SystemPropUtil.intToIp(clientIp)
                                                    + ",timestamp:" + timestamp);
            // Only one login connection is kept; any earlier one is disconnected before being
            // replaced.
            if (this.loginConn != null) {
                this.loginConn.disconnect();
            }

            this.loginConn = conn;
            // packetSender is told about the new TCP channel before the state becomes 2, so it
            // switches channel before listeners react to the connected state.
            this.packetSender.notifyTcpChannelChanged();
            this.updateConnectState(2);
            // A successful login stops pending reconnect alarms.
            this.retryPolicy.cancelAlarms();
            LinkdConnection currentConn = this.loginConn;
            // The callback receives the connection captured here, so a later replacement of
            // loginConn does not change which connection it checks.
            DeviceIdManager.reportToLinkd(this.appContext, this,
                    new LinkdStateCheckCallback(this, currentConn));
            conn.scheduleKeepAlive();
        }
    }

    @Override
    public final synchronized void onStateChanged(LinkdConnection conn, int reason) {
        Logger.error("lorlator-net-linkd",
                "onDisconnected, conn=" + conn + ", reason=" + reason);
        if (this.loginConn == null || conn == this.loginConn) {
            this.loginConn = null;
            this.updateConnectState(0);
            this.cancelPendingTask();
            // For reasons 29 and 22, the cookie is dropped and the reason becomes 28 when
            // signatures are disabled or no cookie is available; otherwise only the visitor cookie
            // is cleared and the reason is kept.
            if (reason == 29 || reason == 22) {
                if (!AppConfig.getInstance().enableSignature
                            || !this.config.isCookieAvailable()) {
                    this.config.setCookie((byte[]) null);
                    reason = 28;
                } else {
                    this.config.setVisitorCookie((byte[]) null);
                }
            }

            if (reason == 35) {
                this.config.setNetworkEnabled(true);
            }

            // These reasons, including 28 produced just above, clear tracked sequences and are
            // reported to kickOffListener. For example, a 22 with signatures off becomes 28 and
            // reaches kickOffListener with 28.
            if (reason == 18 || reason == 30 || reason == 28 || reason == 25 || reason == 31
                        || reason == 32 || reason == 34 || reason == 35) {
                this.packetTracker.clearAll();
                if (this.kickOffListener != null) {
                    Logger.error("lorlator-net-linkd", "onLinkdKickOff reason = " + reason);
                    this.kickOffListener.onResult(reason);
                }
            }

            // Every reason except 10 schedules reconnect alarms, which use the foreground flag.
            if (reason != 10) {
                this.retryPolicy.scheduleAlarms(this.isForeground());
            }
        }
    }

    @Override
    public final void onDataReceived(LinkdConnection conn, int type, byte[] cookie) {
        Logger.error("lorlator-net-linkd",
                "onCookieChanged, conn=" + conn + ", type=" + type);
        ArrayList listeners = new ArrayList();
        synchronized (this.connStatListeners) {
            listeners.addAll(this.connStatListeners);
        }

        for (ConnStatListener listener : (ArrayList<ConnStatListener>) listeners) {
            if (listener != null) {
                listener.onLinkdConnCookieChanged(type, cookie);
            }
        }

    }

    /**
     * Starts a login attempt unless one is running. State 2 only reports success again and cancels
     * alarms; state 1 logs the duplicate and returns; state 0 needs a non-empty cookie and a
     * non-empty linkd address pool, and otherwise fails with 22 or 20.
     */
    synchronized void connectLinkd(String name, long loginStartTime) {
        if (this.connState.get() == 2) {
            Logger.info("lorlator-net-linkd", "already connected.");
            this.retryPolicy.cancelAlarms();
            this.notifyLoginResult(0, (String) null, false);
        } else if (this.connState.get() == 1) {
            Logger.error("lorlator-net-linkd",
                    "duplicated linkd connect request while connecting/connected: "
                            + this.connState.get());
        } else {
            byte[] cookie = this.config.getCookie();
            if (cookie != null && cookie.length > 0) {
                if (this.config.getPolicy().getLinkdAddressPool().isEmpty()) {
                    Logger.error("lorlator-net-linkd", "start connecting linkd but no addr!!");
                    this.failConnect(20);
                } else {
                    // The state becomes 1 before the new connection is created, so a second call
                    // made during this attempt takes the duplicate branch.
                    this.updateConnectState(1);
                    Logger.info("lorlator-net-linkd",
                            "start connecting, state=" + this.connState);
                    if (this.connectingConn != null) {
                        this.connectingConn.disconnect();
                    }

                    if (this.statEnabled) {
                        this.connStat =
                                new UdpPingStat(this.appContext, this.statReporter, this.config);
                    } else {
                        this.connStat = null;
                    }

                    this.connectingConn =
                            new LinkdConnection(this.appContext, this, this.linkdStat,
                                    this.authInfo, this.networkListener, this.connStat);
                    // The caller's start time is passed to the connection before connecting, so
                    // login timing includes the time spent before this call.
                    this.connectingConn.markLoginStart(loginStartTime);
                    this.connectingConn.ensureConnected(name, new LoginResultCallback(this));
                    Logger.info("lorlator-net-linkd",
                            "start connecting, conn=" + this.connectingConn);
                }

            } else {
                Logger.error("lorlator-net-linkd", "cannot connect without cookie!");
                this.failConnect(22);
            }
        }
    }

    /**
     * Asks lbsClient for visitor registration at most once every 30 seconds of uptime; calls
     * inside the window return without doing anything. The timestamp is set before the request is
     * made, so a failed request still blocks retries until 30 seconds have passed.
     */
    void registerVisitor(String name) {
        long now = SystemClock.uptimeMillis();
        if (now - this.lastVisitorRequestTime.get() >= 30000L) {
            Logger.info("lorlator-net-linkd", "registerVisitor request linkd addr from lbs");
            long startTime = SystemClock.elapsedRealtime();
            this.lastVisitorRequestTime.set(now);
            this.lbsClient.removeCallback(name,
                    new VisitorRegisterCallback(this, name, startTime));
        }
    }

    /**
     * Reports a failure as a non-manual result, so notifyLoginResult schedules retry alarms unless
     * the result is 22 or 29.
     */
    private void failConnect(int result) {
        this.notifyLoginResult(result, (String) null, false);
    }

    /**
     * Applies a login result to config, connState and retry alarms, updates the failure counter,
     * then hands the final result code to every queued listener. manual means the caller asked for
     * it, as reset does with 19, and stops alarms from being scheduled for ordinary failures.
     */
    void notifyLoginResult(int result, String resultData, boolean manual) {
        // Cookie failures are reported as 28. With signatures disabled retrying cannot help, so
        // alarms are cancelled; with signatures enabled alarms are scheduled so a visitor login
        // can be tried again.
        if (result == 22 || result == 29) {
            if (!AppConfig.getInstance().enableSignature
                        || !this.config.isCookieAvailable()) {
                this.config.setCookie((byte[]) null);
            } else {
                this.config.setVisitorCookie((byte[]) null);
            }

            Logger.warn("lorlator-net-linkd",
                    "cookie fail skip password check, curName:" + this.config.getVersion()
                            + ",pass:" + (String) null);
            result = 28;
            this.updateConnectState(0);
            if (!AppConfig.getInstance().enableSignature) {
                this.retryPolicy.cancelAlarms();
            } else {
                this.retryPolicy.scheduleAlarms(this.isForeground());
            }
        } else if (result == 0) {
            this.config.setNetworkEnabled(false);
        } else if (!manual) {
            this.retryPolicy.scheduleAlarms(this.isForeground());
        }

        long now = SystemClock.elapsedRealtime();
        // The absolute value keeps the window check working if the stored time lies ahead of now.
        long sinceLastError = Math.abs(now - this.lastErrorTime);
        boolean networkAvailable = SystemPropUtil.isNetworkAvailable(this.appContext);
        boolean foreground = this.isForeground();
        boolean inCall = this.isInCall();
        Logger.info("lorlator-net-linkd", "notifyLoginResult result=" + result
                + ", continuesErrorCount=" + this.continuesErrorCount
                + ", isNetworkAvailable=" + networkAvailable + ", isForeground=" + foreground + ", isInCall="
                + inCall);
        // the error counter is restarted every three hours
        if (sinceLastError > 10800000L) {
            this.lastErrorTime = now;
            this.continuesErrorCount = 0;
        }

        // A success clears the counter only while it is below 3, so once the diagnostic has fired
        // the count stays at 3 until the three-hour window restarts.
        if (result == 0) {
            if (this.continuesErrorCount < 3) {
                this.continuesErrorCount = 0;
            }
        } else if (networkAvailable && (foreground || inCall)) {
            if (this.continuesErrorCount < 3) {
                ++this.continuesErrorCount;
                if (this.continuesErrorCount == 3) {
                    Bundle extras = new Bundle();
                    extras.putInt("uid", this.config.getUid());
                    extras.putInt("appId", this.config.getAppId());
                    extras.putByteArray("cookie", this.config.getCookie());
                    Logger.flush();
                    SystemPropUtil.sendBroadcast(
                            this.appContext,
                            "sg.bigo.sdk.network.action.ACTION_NET_DIAGNOSTIC_TRIGGER", extras);
                }
            }
        }

        // Listeners are copied and the set is cleared under the lock, then called without it, so a
        // listener that calls registerListener again is queued for the next result.
        LinkedList callbacks = new LinkedList();
        synchronized (this.pendingCallbacks) {
            callbacks.addAll(this.pendingCallbacks);
            this.pendingCallbacks.clear();
        }

        for (BundleListener callback : (LinkedList<BundleListener>) callbacks) {
            // Each listener is called in its own try block, so an exception from one is logged and
            // the rest still get the result.
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code", result);
                bundle.putString("result_data", resultData);
                callback.handleBundle(bundle);
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-net-linkd",
                        "login result callback throws exception", e);
            }
        }
    }

    @Override
    public final void registerListener(final String name, BundleListener listener) {
        Logger.info("lorlator-net-linkd", "connect, l=" + listener);
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.add(listener);
        }

        byte[] cookie = this.config.getCookie();
        if ((cookie == null || cookie.length <= 0)
                    && !AppConfig.getInstance().enableSignature) {
            Logger.error("lorlator-net-linkd", "cannot connect without cookie!");
            this.failConnect(22);
        } else {
            this.checkNetworkChange();
            if (cookie == null || cookie.length <= 0) {
                this.handler.post((Runnable) (new VisitorCheckTask(this, name)));
            } else if (this.config.getPolicy().getLinkdAddressPool().isEmpty()) {
                this.handler.post((Runnable) (new RequestLinkdIpTask(this, name)));
            } else {
                this.handler.post((Runnable) (new VisitorLoginTask(this, name)));
            }
        }
    }

    @Override
    public final boolean handlePacket(Releasable task) {
        boolean scheduled = false;

        long now = SystemClock.elapsedRealtime();
        // lastPingTime of -1 means none has been sent, so the first call always checks the
        // connection.
        if (this.lastPingTime <= 0L || now - this.lastPingTime >= 60000L) {
            LinkdConnection conn = this.loginConn;
            if (this.isValid() && conn != null) {
                this.lastPingTime = now;
                this.cancelPendingTask();
                synchronized (this.callbackLock) {
                    this.pendingTask = task;
                }

                conn.scheduleKeepAlive();
                scheduled = true;
            } else {
                synchronized (this.callbackLock) {
                    this.pendingTask = null;
                }
            }
        }

        return scheduled;
    }

    /**
     * Releases the stored task at most once, because the field is cleared under the same lock.
     */
    public final void cancelPendingTask() {
        synchronized (this.callbackLock) {
            if (this.pendingTask != null) {
                this.pendingTask.release();
                this.pendingTask = null;
            }

        }
    }

    /**
     * Asks lbsClient for linkd addresses, throttled to one recorded request every 30 seconds of
     * uptime. Only requests with recordRequest set update the timestamp and notify onRequestStart,
     * so unrecorded requests never delay later ones. Listeners get the current state only when
     * sendByName accepts the request.
     */
    public final void requestLinkdIp(String name, boolean recordRequest) {
        long now = SystemClock.uptimeMillis();
        if (now - this.lastLinkdIpRequestTime.get() >= 30000L) {
            Logger.info("lorlator-net-linkd",
                    "doRequestLinkdIp request linkd addr from lbs");
            long startTime = SystemClock.elapsedRealtime();
            if (recordRequest) {
                this.lastLinkdIpRequestTime.set(now);
                if (this.networkListener != null) {
                    this.networkListener.onRequestStart();
                }
            }

            if (this.lbsClient.sendByName(name,
                        new LinkdIpRequestCallback(this, recordRequest, name, startTime))) {
                this.notifyConnStatListeners();
            }
        } else {
            Logger.warn("lorlator-net-linkd",
                    "doRequestLinkdIp already requesting link ip, ignore. "
                            + this.lastLinkdIpRequestTime.get() + ",now:" + now);
        }
    }

    @Override
    public final void addConnStatListener(ConnStatListener listener) {
        Logger.debug("lorlator-net-linkd", "addConnStatListener:" + listener);
        synchronized (this.connStatListeners) {
            this.connStatListeners.add(listener);
        }
    }

    @Override
    public final int getSessionId() {
        return this.connState.get();
    }

    @Override
    public final long getTxBytes() {
        return this.connState.get() == 0 || this.connectingStartTime <= 0L ? -1L
                       : SystemClock.elapsedRealtime() - this.connectingStartTime;
    }

    @Override
    public final long getRxBytes() {
        return this.connState.get() != 2 || this.connectedTime <= 0L ? -1L
                       : SystemClock.elapsedRealtime() - this.connectedTime;
    }

    @Override
    public final boolean isValid() {
        return this.connState.get() == 2 && this.loginConn != null;
    }

    @Override
    public final boolean isFinished() {
        return this.connState.get() != 2 || this.loginConn == null ? false
                       : this.loginConn.isTcpConnected();
    }

    @Override
    public final boolean isNetworkReady() {
        return this.connState.get() == 1;
    }

    /**
     * The only writer of connState. It stamps entry times for states 1 and 2 and clears both on 0,
     * then notifies listeners while still holding the manager lock.
     */
    final synchronized void updateConnectState(int state) {
        Logger.info("lorlator-net-linkd", "updateConnectStat:" + state);
        this.connState.set(state);
        if (state == 1) {
            this.connectingStartTime = SystemClock.elapsedRealtime();
        } else if (state == 2) {
            this.connectedTime = SystemClock.elapsedRealtime();
        } else if (state == 0) {
            this.connectingStartTime = -1L;
            this.connectedTime = -1L;
        }

        this.notifyConnStatListeners();
    }

    private void notifyConnStatListeners() {
        ArrayList listeners = new ArrayList();
        synchronized (this.connStatListeners) {
            listeners.addAll(this.connStatListeners);
        }

        for (ConnStatListener listener : (ArrayList<ConnStatListener>) listeners) {
            // Each listener reads connState when it is notified, so a change made on another
            // thread mid-loop can give later listeners a newer value.
            listener.onLinkdConnStat(this.connState.get());
        }

    }

    @Override
    public final void setResultCallback(PacketSender.ResultCallback callback) {
        this.kickOffListener = callback;
    }

    @Override
    public final synchronized void reset() {
        if (this.isNetworkReady()) {
            this.notifyLoginResult(19, (String) null, true);
        }
        this.updateConnectState(0);
        Logger.info("lorlator-net-linkd", "disconnecting. tcp-conn=" + this.loginConn);
        if (this.connectingConn != null) {
            this.connectingConn.disconnect();
            this.connectingConn = null;
        }
        if (this.loginConn != null) {
            this.loginConn.disconnect();
            this.loginConn = null;
        }
        this.packetSender.reset();
        this.packetTracker.clearAll();
        this.retryPolicy.cancelAlarms();

    }

    /**
     * When UriDispatcher is enabled and returns a buffer, that buffer is delivered as incoming
     * data on the handler and the real send is skipped; a null return falls through to a normal
     * send.
     */
    private boolean tryMockSend(ByteBuffer buffer) {
        if (UriDispatcher.isEnabled()) {
            buffer = UriDispatcher.dispatch(buffer);
            if (buffer != null) {
                this.handler.post(new ReceiveBufferTask(this, buffer));
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean sendOnce(Packet packet) {
        if (packet.seq() == 0) {
            packet.setSeq(this.seqGenerator.next());
        }
        ByteBuffer buffer = ProtoSerializer.marshall(packet.uri(), packet);
        boolean sent = this.sendData(buffer);
        ProtoStatManager.getInstance().markSend(packet.uri(), packet.seq());
        return sent;
    }

    @Override
    public final <E extends Packet> void send(Packet packet, RequestCallback<E> callback) {
        // Uses the default timeout from TimeoutConfig as the retry count and priority 2.
        this.sendWithOptions(packet, callback, new SendOptions.Builder().setRetryCount(TimeoutConfig.getTimeout(false)).setPriority(2).build());
    }

    @Override
    public final <E extends Packet> void sendRaw(ByteBuffer buffer, int seq, RequestCallback<E> callback, SendOptions options) {
        int timeout = 0;
        if (this.tryMockSend(buffer)) {
            Logger.debug("lorlator-net-linkd", "LinkdManager.ensureSend but mocked");
        } else {
            int uri = ProtoSerializer.peekUri(buffer);
            ByteBuffer sendBuffer;
            if (options.needAck) {
                // wrap the body after the 10-byte header into a compressed packet
                CompressPacket compress = new CompressPacket();
                compress.originUri = uri;
                compress.method = 1;
                // The 4-byte length at offset 0 covers the 10-byte header, so a buffer whose
                // length field is 110 holds a 100-byte body copied from offset 10.
                compress.realSize = buffer.getInt(0) - 10;
                compress.data = new byte[compress.realSize];
                ((Buffer) buffer).position(10);
                buffer.get(compress.data);
                compress.data = ZlibUtil.deflate(compress.data);
                // The original uri travels inside the wrapper so the receiver can restore it.
                sendBuffer = ProtoSerializer.marshall(68631, compress);
                LogDelegate.debug("lorlator-net-linkd", "[compress]sendIPC uri:" + uri);
            } else {
                sendBuffer = buffer;
            }

            if (options.timeout > 0) {
                timeout = options.timeout;
            } else if (this.highPriorityUris.contains(uri)) {
                timeout = 5;
            }

            // The uri is read from the original buffer before wrapping, so the task and the
            // high-priority check see the real uri and not 68631.
            this.handler.post(new ConditionalSendTask(this, callback, sendBuffer, timeout, seq, options, uri));
        }
    }

    @Override
    public final <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> callback, SendOptions options) {
        if (packet.seq() == 0) {
            packet.setSeq(this.seqGenerator.next());
        }

        ByteBuffer buffer;
        if (options.needAck) {
            int uri = packet.uri();
            CompressPacket compress = new CompressPacket();
            compress.originUri = uri;
            compress.method = 1;
            // realSize is the uncompressed length that the receiver can expect after inflating.
            compress.realSize = packet.size();
            compress.data = packet.marshall(ByteBuffer.allocate(packet.size())).array();
            compress.data = ZlibUtil.deflate(compress.data);
            buffer = ProtoSerializer.marshall(68631, compress);
            LogDelegate.debug("lorlator-net-linkd", "[compress]sendServer uri:" + packet.uri());
        } else {
            buffer = ProtoSerializer.marshall(packet.uri(), packet);
        }

        if (this.tryMockSend(buffer)) {
            Logger.debug("lorlator-net-linkd", "LinkdManager.ensureSend but mocked");
        } else {
            this.handler.post(new PacketSendTask(this, packet, buffer, options, callback));
        }
    }

    @Override
    public final <E extends Packet> void sendWithRetry(Packet packet, RequestCallback<E> callback, boolean retry) {
        // retry selects between the two timeouts that TimeoutConfig provides.
        this.sendWithOptions(packet, callback, new SendOptions.Builder().setRetryCount(TimeoutConfig.getTimeout(retry)).setPriority(2).build());
    }

    @Override
    public final void removeSend(int resUri, int seq) {
        // Posted rather than run inline so it is applied after send tasks already queued on the
        // handler.
        this.handler.post(new LinkdDelayedTask(this, resUri, seq));
    }

    @Override
    public final void removeSendsByResUri(int resUri) {
        this.handler.post(new SeqTimeoutTask(this, resUri));
    }

    @Override
    public final <E extends Packet> void registerPushCallback(PushCallback<E> callback) {
        synchronized (this.pushListeners) {
            int resUri = callback.getResUri();
            LinkedList<PushCallback> list = this.pushListeners.get(resUri);
            if (list == null) {
                list = new LinkedList<>();
                this.pushListeners.put(resUri, list);
            }

            list.add(callback);
        }
    }

    @Override
    public final <E extends Packet> void unregisterPushCallback(PushCallback<E> callback) {
        synchronized (this.pushListeners) {
            int resUri = callback.getResUri();
            LinkedList<PushCallback> list = this.pushListeners.get(resUri);
            if (list != null) {
                list.remove(callback);
            }

        }
    }

    /**
     * Returns true when the mock dispatcher took the buffer or a login connection exists and the
     * send was posted. A connection that is still connecting does not count, so this returns false
     * until onLoginSuccess has run.
     */
    private synchronized boolean sendData(ByteBuffer buffer) {
        if (this.tryMockSend(buffer)) {
            Logger.debug("lorlator-net-linkd", "LinkdManager.sendData but mocked");
            return true;
        }

        if (this.loginConn != null) {
            this.handler.post((Runnable) (new PrimaryDataTask(this, buffer)));
            return true;
        }

        return false;
    }

    @Override
    public final synchronized boolean handleFrame(ByteBuffer buffer, int channel, boolean skipTcp, boolean useConnecting) {
        if (this.tryMockSend(buffer)) {
            Logger.debug("lorlator-net-linkd", "LinkdManager.multiChannelSend but mocked");
            return true;
        }

        LinkdConnection conn = this.loginConn;
        if (conn == null && useConnecting) {
            conn = this.connectingConn;
        }

        if (conn != null && buffer != null) {
            boolean udpL1Available = conn.isUdpL1Available();
            boolean udpL2Available = conn.isUdpL2Available();
            boolean sendTcp;
            boolean sendUdpL1;
            boolean sendUdpL2 = false;
            // choose the channels to send on for the requested mode
            if (channel == 0) {
                sendUdpL1 = false;
                sendTcp = true;
            } else if (channel == 1) {
                sendUdpL1 = udpL1Available;
                sendTcp = !udpL1Available;
                if (!udpL2Available) {
                    conn.startUdpL2Connect();
                }
            } else if (channel == 2) {
                sendTcp = !udpL2Available;
                if (!udpL2Available) {
                    conn.startUdpL2Connect();
                }
                sendUdpL1 = false;
                sendUdpL2 = udpL2Available;
            } else if (channel == 3) {
                sendUdpL1 = udpL1Available;
                sendTcp = true;
            } else if (channel == 4) {
                sendTcp = true;
                sendUdpL2 = udpL2Available;
                sendUdpL1 = false;
            } else if (channel == 5) {
                sendUdpL1 = udpL1Available;
                sendTcp = !udpL1Available;
            } else {
                sendUdpL1 = false;
                sendTcp = false;
            }

            // skipTcp suppresses the TCP copy even when the mode asked for TCP as a fallback, so a
            // frame may then go out on no channel at all.
            if (sendTcp && !skipTcp) {
                this.handler.post(new PrimaryOrBackupSendTask(this, useConnecting, buffer));
            }

            if (sendUdpL1) {
                this.handler.post(new PrimaryOrBackupPushTask(this, useConnecting, buffer));
            }

            if (sendUdpL2) {
                this.handler.post(new PrimaryOrBackupReplyTask(this, useConnecting, buffer));
            }

            return true;
        } else {
            LogDelegate.debug("lorlator-net-linkd", "conn or data is null");
            return false;
        }
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, int channel) {
        if (uri == 68631) {
            // compressed packet: rebuild a plain packet with the original uri
            LogDelegate.debug("lorlator-net-linkd", "[compress]recv");
            long startTime = SystemClock.elapsedRealtime();
            // The result code sits at offset 8 of the 10-byte header and is copied into the
            // rebuilt header.
            short resCode = buffer.getShort(8);
            CompressPacket compress = new CompressPacket();
            ((Buffer) buffer).position(10);

            try {
                compress.unmarshall(buffer);
                byte[] data;
                if (compress.method == 1) {
                    data = ZlibUtil.inflate(compress.data);
                } else {
                    data = compress.data;
                }

                // The rebuilt frame keeps the little-endian layout of length, uri and result code.
                // Example: 90 inflated bytes give size 100, written as the first int.
                int size = (data != null ? data.length : 0) + 10;
                ByteBuffer unzipped = ByteBuffer.allocate(size);
                unzipped.order(ByteOrder.LITTLE_ENDIAN);
                unzipped.putInt(size);
                unzipped.putInt(compress.originUri);
                unzipped.putShort(resCode);
                unzipped.put(data);
                ((Buffer) unzipped).flip();
                uri = compress.originUri;
                buffer = unzipped;
                if (compress.data != null && data != null) {
                    LogDelegate.debug("lorlator-net-linkd", String.format(Locale.US, "[compress]recv:origin size=%d, unzipped size=%d, rate=%f, cost=%dms", compress.data.length, data.length, (float) compress.data.length / data.length, SystemClock.elapsedRealtime() - startTime));
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("lorlator-net-linkd", "[compress]recv:unmarshall failed", e);
                ProtoErrorReporter.report(uri, 2, "EnsureSend");
                if (!AppConfig.getInstance().enableVisitor) {
                    throw new RuntimeException(e);
                }
            }

            LogDelegate.debug("lorlator-net-linkd", "[compress]recv finish:uri=" + uri);
        }

        // UDP frames are decoded here and delivered through packetTracker, which can reject
        // duplicates; other frames go to packetSender to be matched as a response.
        if (channel == 1) {
            Packet response = this.packetSender.unpackUdpResponse(uri, buffer);
            if (response != null) {
                this.packetTracker.dispatchUdpRes(uri, response, buffer);
            }
        } else {
            this.packetSender.dispatchUdpResponse(uri, buffer);
        }

        synchronized (this.pushListeners) {
            LinkedList<PushCallback> list = this.pushListeners.get(uri);
            if (list == null || list.size() <= 0) {
                return;
            }

            // The first callback in the list supplies the instance that every callback's push is
            // decoded into; a null instance means the push is dropped.
            Packet pushPacket = list.get(0).getNewInstance();
            if (pushPacket == null) {
                return;
            }

            ((Buffer) buffer).rewind();
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            short pushResCode = buffer.getShort(8);
            ((Buffer) buffer).position(10);

            try {
                pushPacket.unmarshall(buffer);
                if (channel == 1) {
                    this.packetTracker.dispatchUdpRes(uri, pushPacket, buffer);
                } else {
                    ProtoStatManager.getInstance().markResponse(pushPacket.seq(), pushResCode);
                    // The sequence is removed from packetTracker before the duplicate check, and
                    // the check runs only for TCP pushes.
                    this.packetTracker.removeSeqFromQueue(uri, pushPacket.seq());
                    ++this.recvCount;
                    // While flow control reports over limit the push is counted but dropped.
                    boolean discard = this.flowControl != null && this.flowControl.isOverLimit();
                    if (discard) {
                        LogDelegate.debug("lorlator-net-linkd", "discarding pkg " + pushPacket);
                    }

                    if (!discard && !this.packetTracker.isDuplicate(uri, pushPacket.seq())) {
                        // Raw-push callbacks get the whole buffer, positioned after the decoded
                        // body, and decode it themselves; the others share the one decoded packet
                        // instance.
                        for (int i = 0; i < list.size(); ++i) {
                            PushCallback callback = list.get(i);
                            if (callback.needRawPush()) {
                                callback.onPush(buffer, uri, pushPacket.seq(), callback.getResClzName());
                            } else {
                                callback.onPush(pushPacket);
                            }
                        }
                    }
                }

            } catch (InvalidProtocolData e) {
                Logger.errorWithThrowable("lorlator-net-linkd", "IProtocol.unmarshall failed", e);
                ProtoErrorReporter.report(uri, channel, "BaseLinkdManager");
                if (!AppConfig.getInstance().enableVisitor) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public final void onUdpRes(Packet packet, ByteBuffer buffer) {
        if (packet != null && packet.uri() != 0) {
            ((Buffer) buffer).rewind();
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            short resCode = buffer.getShort(8);
            this.packetSender.dispatchResponse(packet, buffer);
            ProtoStatManager.getInstance().markResponse(packet.seq(), resCode);
            synchronized (this.pushListeners) {
                LinkedList<PushCallback> list = this.pushListeners.get(packet.uri());
                boolean discard = this.flowControl != null && this.flowControl.isOverLimit();
                if (discard) {
                    LogDelegate.debug("lorlator-net-linkd", "discarding pkg " + packet);
                }

                if (discard || list == null || list.size() <= 0) {
                    return;
                }

                for (int i = 0; i < list.size(); ++i) {
                    PushCallback callback = list.get(i);
                    if (callback.needRawPush()) {
                        callback.onPush(buffer, packet.uri(), packet.seq(), callback.getResClzName());
                    } else {
                        callback.onPush(packet);
                    }
                }
            }

        }
    }

    @Override
    public final synchronized void addListener(BundleListener listener) {
        long now = SystemClock.elapsedRealtime();
        int uid = this.config.getUid();
        if (this.isValid()) {
            IntRequest request = new IntRequest();
            request.value = uid;
            // The push listener is registered before the request goes out so that a fast reply is
            // not missed; registering again on each call adds another entry.
            this.registerPushCallback(this.statPushListener);
            this.sendOnce(request);
        }

        this.handler.post(new LogoutResultTask(this, now, uid, listener));
    }

    /**
     * Resets the linkd address pool when the network type changes, or when the type stays 1 and
     * the Wi-Fi SSID differs, so the next login asks for addresses suited to the new network. It
     * then records the new state as the baseline.
     */
    private void checkNetworkChange() {
        boolean networkAvailable = SystemPropUtil.isNetworkAvailable(this.appContext);
        int networkType = SystemPropUtil.getNetworkType(this.appContext);
        String ssid = SystemPropUtil.getWifiSsid(this.appContext);
        if (this.lastNetType != networkType) {
            Logger.info("lorlator-net-linkd", "clear cur linkd addrs due to net type change:"
                                                   + this.lastNetType + " -> " + networkType);
            this.config.getPolicy().getLinkdAddressPool().reset();
        } else if (this.lastNetType == 1 && !TextUtils.equals(this.wifiSsid, ssid)) {
            Logger.info("lorlator-net-linkd", "clear cur linkd addrs due to wifi SSID change:"
                                                   + this.wifiSsid + " -> " + ssid);
            this.config.getPolicy().getLinkdAddressPool().reset();
        }

        this.lastNetAvailable = networkAvailable;
        this.lastNetType = networkType;
        // The SSID is kept only for type 1, so moving from type 1 to another type and back
        // compares against the last type-1 SSID.
        if (networkType == 1) {
            this.wifiSsid = ssid;
        }

    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        Logger.info("lorlator-net-linkd",
                "LinkdManager.onNetworkStateChanged available:" + available);
        this.checkNetworkChange();
        if (this.networkListener != null) {
            this.networkListener.onBodyReadFinish(available);
        }

    }

    @Override
    public final synchronized int getStatus() {
        // Returns the ping value of the login connection, or -1 when there is none.
        return this.loginConn != null ? this.loginConn.getPingValue() : -1;
    }

    public final ProtocolMarker getLinkdInfo() {
        return this.linkdInfo;
    }

    public final int getPendingCount() {
        return this.packetSender.getPendingCount();
    }

    public final int getUdpResponseCount() {
        return this.packetSender.getUdpResponseCount();
    }

    public final int getTcpResponseCount() {
        return this.packetSender.getTcpResponseCount();
    }

    public final int getEnsureSendCount() {
        return this.packetSender.getSendCount();
    }

    /**
     * Counts TCP push frames that decoded successfully, including ones dropped by flow control or
     * as duplicates.
     */
    public final int getRecvCount() {
        return this.recvCount;
    }

    /**
     * Read by notifyLoginResult and onStateChanged to decide on retry alarms and on counting
     * failures.
     */
    public abstract boolean isForeground();

    public abstract void onConnectChanged();

    public abstract void onLoginTimeout();

    public abstract void onRelease();

    public abstract long getRetryInterval();

    public abstract long getHeartbeatInterval();

    /**
     * A call in progress counts like foreground for the login failure counter in
     * notifyLoginResult.
     */
    public abstract boolean isInCall();
}

/*
 * Builds and owns the service-side network stack. The constructor wires config, the LBS link
 * manager, the linkd connection, stats, alerts, push, the login manager and the IPC server
 * together, in dependency order. It then publishes services through a BinderServiceBridge, so
 * clients fetch binders by interface name via getChannelBinder. Logout, network-availability and
 * linkd connection-state events become alert resets, reconnects and debug notifications.
 * Foreground and in-call changes fan out to linkd, settings, stats and the login manager. Static
 * helpers keep a kick flag file, which holds the kick reason, in the app's files directory.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import com.eldatia.share.statics.ClientInfoService;
import com.eldatia.share.filetransfer2.IFileTransferManager;
import com.eldatia.share.proto.account.ILiveAccountManager;
import com.eldatia.share.proto.adapter.Linkd;
import com.eldatia.share.proto.callback.LiveShareManager;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManager;
import com.eldatia.share.proto.config.ConfigWrapper;
import com.eldatia.share.proto.config.SDKUserData;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.friend.FindFriendsManager;
import com.eldatia.share.proto.lbs.LbsService;
import com.eldatia.share.proto.setting.SettingManager;
import com.eldatia.share.proto.setting.ISettingManager;
import com.eldatia.share.proto.statistic.IStatisticManager;

import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.HandlerThreads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sg.bigo.core.servicelocator.BinderServiceBridge;
import sg.bigo.framework.crash.CaughtExceptionReporter;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.alert.AlertServiceImpl;
import sg.bigo.sdk.blivestat.BLiveStatisSender;
import sg.bigo.sdk.blivestat.UploadManager;
import sg.bigo.sdk.network.connection.TcpConnection;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.PingAlarmScheduler;
import sg.bigo.sdk.network.extra.ReconnectScheduler;
import sg.bigo.sdk.network.ipc.IpcSeqGenerator;
import sg.bigo.sdk.network.ipc.IpcServer;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;
import sg.bigo.sdk.network.lbs2.LbsLinkManager;
import sg.bigo.sdk.network.linkd.DefaultLinkd;
import sg.bigo.sdk.network.linkd.PushPingJobService;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stat.ConnStatManager;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.stat.foreground.ForegroundTracker;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.sdk.push.PushSdk;
import sg.bigo.sdk.stat.StatManager;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.ListCallback;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class MasalaClient extends YYClientAidl.YYClientStub implements LoginManager.LogoutListener, NetworkStateListener, ConnStatListener {
    /**
     * Maps interface names to ready binders or to providers. getChannelBinder and getServiceBinder
     * both look services up here.
     */
    private final BinderServiceBridge serviceRegistry = new BinderServiceBridge();
    /**
     * Holds an IpListFetcher bound to this client. Field initialisers run before the constructor
     * body, so it is already set when handed to LbsLinkManager.
     */
    ListCallback blivestatIdProvider = new IpListFetcher(this);
    /**
     * Always the application context taken in the constructor, never the caller's Context.
     */
    Context context;
    UserInfoStub clientConfig;
    ConfigWrapper networkConfig;
    ConnectionSender linkdCallback;
    /**
     * A DefaultLinkd. It is the object most components send through, and connection refers to the
     * same instance.
     */
    PacketSender linkdManager;
    private StatReporter statManager;
    ReportObserver alertManager;
    /**
     * Assigned from linkdManager in the constructor, so it is the same DefaultLinkd seen as a
     * ProtocolManager.
     */
    ProtocolManager connection;
    private ConnStatManager networkHandler;
    private LoginManager appLifecycle;
    private IpcServer ipcServer;

    @Override
    public final ChannelListener getConnectionListener() throws RemoteException {
        return this.clientConfig;
    }

    public MasalaClient(Context context) {
        // Every component built below receives this application context rather than the one passed
        // in.
        this.context = context.getApplicationContext();
        this.clientConfig = new UserInfoStub(this.context);
        this.networkConfig = new ConfigWrapper(this.context, this.clientConfig);
        // ProxyManager is set up before either link manager is built, using the network data from
        // clientConfig.
        ProxyManager.getInstance().init(this.context, this.clientConfig.getNetworkData());
        // The LBS link manager receives the IpListFetcher from the field initialiser as its list
        // callback.
        this.linkdCallback = new LbsLinkManager(this.context, this.networkConfig, NetworkReceiver.getInstance(), this.blivestatIdProvider);
        // DefaultLinkd takes linkdCallback as an argument, so the LBS manager has to exist first.
        this.linkdManager = new DefaultLinkd(this.context, this.networkConfig, this.linkdCallback, new ReconnectScheduler(this.context), NetworkReceiver.getInstance(), new PingAlarmScheduler(this.context));
        // StatManager is built on linkdManager, so it must follow it.
        this.statManager = new StatManager(this.context, this.linkdManager);
        // Alerts are queued through a StatsQueue wrapper and start with the toggle off.
        this.alertManager = new StatsQueue(AlertServiceImpl.create(this.context, this.networkConfig, this.linkdManager, AppUtil.getVersionCode(this.context)));
        this.alertManager.onToggle(false);
        // Session ids come from BlivestatIdProvider, which returns the advertising id stored by
        // setDeviceId.
        SessionStatManager.initialize(this.context, this.statManager, new BlivestatIdProvider(this));
        this.linkdManager.reportStat(this.statManager);
        // Makes onLinkdConnStat receive this link's connection states.
        this.linkdManager.addConnStatListener(this);
        this.linkdManager.setResultCallback(new KickOffCallback(this.context, this.networkConfig));
        this.linkdManager.setReportObserver(this.alertManager);
        // The link manager and the LBS manager share the same alertManager as their report
        // observer and listener.
        this.linkdCallback.setListener(this.alertManager);
        this.connection = this.linkdManager;
        // Push receives the same DefaultLinkd twice, once as PacketSender and once as
        // ProtocolManager.
        PushSdk.getInstance().init(context.getApplicationContext(), this.linkdManager, this.connection, this.networkConfig);
        this.networkHandler = new ConnStatManager(this.context, this.connection, this.networkConfig);
        // The link's stat listener is the ConnStatManager built just above over the same
        // connection.
        this.linkdManager.setStatListener(this.networkHandler);
        // LoginManager gets both link managers and both configs. Login, logout and reconnect all
        // go through it.
        this.appLifecycle = new LoginManager(this.context, this.linkdCallback, this.linkdManager, this.clientConfig, this.networkConfig);
        // registerFactory calls pass a provider holding this client, while registerBinder calls
        // pass an object already built here.
        this.serviceRegistry.registerFactory(LbsService.class, new ClientInfoProvider(this));
        // Makes onLogout run whenever LoginManager reports a logout.
        this.appLifecycle.addLogoutListener(this);
        this.serviceRegistry.registerBinder(ILoginManager.class, this.appLifecycle);
        this.serviceRegistry.registerFactory(ClientInfoService.class, new SessionProvider(this));
        this.serviceRegistry.registerFactory(Linkd.class, new LinkdProvider(this));
        this.serviceRegistry.registerFactory(FetchServerConfigManager.class, new FetchConfigProvider(this));
        this.serviceRegistry.registerFactory(IFileTransferManager.class, new FileTransferProvider(this));
        this.serviceRegistry.registerFactory(ISettingManager.class, new SettingProvider(this));
        this.serviceRegistry.registerBinder(AppUserManager.class, new com.eldatia.share.ui.user.AppUserManager(this.context, this.clientConfig, this.networkConfig, this.connection, this.linkdCallback, this.alertManager));
        this.serviceRegistry.registerFactory(PullRoomInfoManager.class, new ServiceManagerProvider(this));
        this.serviceRegistry.registerFactory(LiveShareManager.class, new AppRequestProvider(this));
        this.serviceRegistry.registerFactory(ILiveAccountManager.class, new LiveAccountManagerProvider(this));
        PushSdk.getInstance();
        this.serviceRegistry.registerBinder(PushSdk.getCallbackClass(), PushSdk.getInstance().getConnStatBinder());
        this.serviceRegistry.registerFactory(IStatisticManager.class, new YyServiceProvider(this));
        this.serviceRegistry.registerBinder(FindFriendsManager.class, new FindFriendManager(this.clientConfig, this.connection));
        // ProtoStatManager is initialised, given its skipped uid lists and enabled, in that order,
        // before it is attached to the link below.
        ProtoStatManager.getInstance().init(this.context, this.networkConfig, this.linkdManager, this.statManager, HandlerThreads.getUriStatHandler());
        ProtoStatManager.getInstance().setSkippedUris(DebugNotificationHelper.connectedUids, DebugNotificationHelper.pendingUids);
        ProtoStatManager.getInstance().enable();
        // Statistics must be initialised before the link manager reports its connection states to them.
        this.linkdManager.addConnStatListener(ProtoStatManager.getInstance());
        // Initial debug notification uses networkConfig's uid and whether linkd is currently
        // valid. onLinkdConnStat refreshes it later.
        DebugNotificationHelper.showDebugNotification(this.context, this.networkConfig.getUid(), this.linkdManager.isValid());
        // getAccountService, getAppId and getLinkdSession all expose parts of this IPC server,
        // which runs over connection.
        this.ipcServer = new IpcServer(this.connection);
        ProtoSourceHelper.setProtoSource(this.connection);
        // The push ping callback is wired up only on API 21 (Lollipop) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PushPingJobService.setPingCallback(this.linkdManager);
        }
        // Registered after appLifecycle is assigned, so onNetworkStateChanged always finds a login
        // manager to reconnect with.
        NetworkReceiver.getInstance().addNetworkListener(this);
    }

    /**
     * Changes the Configuration object returned by getResources, then applies it with
     * updateConfiguration so resource lookups use the new locale. LocaleManager.currentLocale is
     * kept in step. For example, ("en", "US") gives Locale en_US.
     */
    @Override
    public final void setLocale(String language, String country) {
        Resources res = this.context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = new Locale(language, country);
        LocaleManager.currentLocale = config.locale;
        res.updateConfiguration(config, dm);
    }

    @Override
    public final void flushLog() {
        LogDelegate.flush();
    }

    /**
     * Runs when LoginManager logs out, as registered in the constructor, and calls onReset on the
     * alert queue.
     */
    @Override
    public final void onLogout() {
        this.alertManager.onReset();
    }

    /**
     * Only a change to connected triggers a reconnect, through setAppKey with the reason
     * "onNetworkStateChanged". A disconnect is ignored here.
     */
    @Override
    public final void onNetworkStateChanged(boolean connected) {
        if (connected) {
            setAppKey("onNetworkStateChanged");
        }
    }

    /**
     * Every state change broadcasts LINKD_CONN_CHANGE, cancels the login timeout and refreshes the
     * debug notification with clientConfig's uid. After that, only stat 0 goes on to the overflow
     * check.
     */
    @Override
    public final void onLinkdConnStat(int stat) {
        LogDelegate.debug("YYClient", "YYClient onLinkdConnStat:" + stat);
        SystemPropUtil.sendBroadcast(this.context, "com.eldatia.share.action.LINKD_CONN_CHANGE");
        this.appLifecycle.cancelTimeout();
        DebugNotificationHelper.showDebugNotification(this.context, this.clientConfig.getUid(), this.linkdManager.isValid());
        // Stat 2, and any other non-zero value, returns here, so the code below runs only for stat
        // 0.
        if (stat == 2) {
            return;
        }
        if (stat != 0) {
            return;
        }
        // When TcpConnection flagged a send-buffer overflow, the flag is reset first. The pending
        // send queues are then saved as a caught "tcp_overflow" exception with
        // TimeUnit.DAYS.toMillis(1), which is 86,400,000 ms. Finally the queues are cleared, so
        // the next overflow records only new entries.
        if (TcpConnection.bufferOverLimit) {
            TcpConnection.bufferOverLimit = false;
            CaughtExceptionReporter.saveCaughtException(this.context, "tcp_overflow", null, TcpConnection.pendingSendQueues.toString(), TimeUnit.DAYS.toMillis(1));
            TcpConnection.pendingSendQueues.clear();
        }
    }

    @Override
    public final void onLinkdConnCookieChanged(int uid, byte[] cookie) {
    }

    /**
     * Looks a service up by name in the registry. A RemoteException is printed and yields null, so
     * callers must cope with a null binder.
     */
    @Override
    public final IBinder getChannelBinder(String name) {
        IBinder result;
        try {
            result = this.serviceRegistry.getService(name);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public final IpcServerAidlHandler getAccountService() throws RemoteException {
        return this.ipcServer.getServerBridge();
    }

    @Override
    public final String getAppId() throws RemoteException {
        return this.ipcServer.getBridgeName();
    }

    @Override
    public final IpcSeqGenerator getLinkdSession() throws RemoteException {
        return this.ipcServer;
    }

    /**
     * The id is stored in UploadManager, where BlivestatIdProvider reads it back as the session
     * id.
     */
    @Override
    public final void setDeviceId(String deviceId) throws RemoteException {
        UploadManager.setAdvertisingId(deviceId);
    }

    @Override
    public final void registerNotifyListener(INotifyListener listener) {
        // The listener is kept by clientConfig, the same object that getConnectionListener
        // returns.
        this.clientConfig.setCallback(listener);
    }

    @Override
    public final void setStatListener(BLiveStatisSender listener) throws RemoteException {
        // statManager is assigned only in the constructor, and always as a StatManager, so in
        // practice only a null listener is skipped.
        if (listener != null && this.statManager instanceof StatManager) {
            ((StatManager) this.statManager).setBliveStats(listener);
        }
    }

    @Override
    public final long getStartTime() {
        return YYGlobals.startTime;
    }

    @Override
    public final void setAppKey(String reason) {
        // The reason string goes straight to appLifecycle.reconnect. onNetworkStateChanged also
        // uses this method as its reconnect entry.
        this.appLifecycle.reconnect(reason);
    }

    public final PacketSender getLinkdManager() {
        return this.linkdManager;
    }

    @Override
    public final void ping() throws RemoteException {
        LogDelegate.error("YYClient", "ping!!!");
    }

    /**
     * Passes the foreground flag on in this order: settings2 enablement, linkd, the SDK config
     * refresh, proto stats and ForegroundTracker. Last, LoginManager is asked to schedule a
     * delayed close.
     */
    @Override
    public final void setForeground(boolean foreground) {
        LogDelegate.debug("YYClient", "setForeground:" + foreground);
        this.networkConfig.getSettings2().setEnabled(foreground);
        this.linkdManager.setForeground(foreground);
        // Casts the ISettingManager binder to SettingManager; a null result skips the refresh.
        SettingManager settingManager = (SettingManager) getServiceBinder(ISettingManager.class);
        if (settingManager != null) {
            settingManager.refreshSdkConfig(foreground);
        }
        ProtoStatManager.getInstance().setActive(foreground);
        ForegroundTracker.getInstance();
        ForegroundTracker.setForeground(foreground);
        this.appLifecycle.scheduleDelayClose();
    }

    /**
     * Same lookup as getChannelBinder, keyed by the class's fully qualified name. The result is
     * cast unchecked to the caller's type, so a mismatched type fails with ClassCastException at
     * the caller, as in setForeground's cast.
     */
    private <T> T getServiceBinder(Class clazz) {
        IBinder result;
        try {
            result = this.serviceRegistry.getService(clazz.getName());
        } catch (RemoteException e) {
            e.printStackTrace();
            result = null;
        }
        return (T) result;
    }

    /**
     * Both linkd and LoginManager learn the new in-call state before scheduleDelayClose runs.
     */
    @Override
    public final void setInCall(boolean inCall) {
        LogDelegate.debug("YYClient", "setInCall:" + inCall);
        this.linkdManager.setInCall(inCall);
        this.appLifecycle.setInCall(inCall);
        this.appLifecycle.scheduleDelayClose();
    }

    /** Whether the service keeps its link alive in the background; stored with the account data. */
    public final void setKeepAlive(boolean keepAlive) {
        SDKUserData data = this.clientConfig.getSdkUserData();
        data.keepBackground = keepAlive;
        data.save();
    }

    /**
     * Resets the IPC server when one exists; a null server makes this a no-op.
     */
    public final void releaseIpc() {
        if (this.ipcServer != null) {
            this.ipcServer.reset();
        }
    }

    @Override
    public final long getServerTime() {
        // Returns networkConfig's local interval value rather than reading a clock.
        return this.networkConfig.getLocalInterval();
    }

    /**
     * The kick state is only whether the flag file exists in getFilesDir. Its content is read by
     * getKickedReason, not here.
     */
    public static boolean hasKickFlag(Context context) {
        File file = new File(context.getFilesDir(), "K979I2334C004K234E2546D");
        return file.exists();
    }

    /** Keeps the kick with its reason (read by getKickedReason) until clearKickFlag. */
    static void createKickFlag(Context context, int reason) {
        LogDelegate.verbose("like-biz", "createKickFlagFile reason = " + reason);
        // try-with-resources closes the writer. PrintWriter(File) truncates the file, so only the
        // latest reason is kept. A FileNotFoundException, which is an IOException, is printed and
        // swallowed.
        try (PrintWriter writer = new PrintWriter(new File(context.getFilesDir(), "K979I2334C004K234E2546D"))) {
            writer.println(reason);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearKickFlag(Context context) {
        LogDelegate.verbose("like-biz", "clearKickFlagFile");
        // The boolean result of delete is ignored, so a missing file changes nothing.
        new File(context.getFilesDir(), "K979I2334C004K234E2546D").delete();
    }

    // Falls back to 18 when the flag file is empty or cannot be read.
    public static int getKickedReason(Context context) {
        File f = new File(context.getFilesDir(), "K979I2334C004K234E2546D");
        int result;
        try {
            // A missing file throws FileNotFoundException here, which leads to 18. A file holding
            // "3" on its first line returns 3.
            BufferedReader r = new BufferedReader(new FileReader(f));
            String resString = r.readLine();
            r.close();
            if (resString != null) {
                // parseInt is outside the IOException catch, so a first line that is not a number
                // throws NumberFormatException to the caller.
                result = Integer.parseInt(resString);
            } else {
                result = 18;
            }
            LogDelegate.verbose("like-biz", "getKickedReason result = " + result);
        } catch (IOException e) {
            e.printStackTrace();
            result = 18;
        }
        return result;
    }
}

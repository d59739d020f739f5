/*
 * Holds process-wide state for reaching the background service and offers static accessors for its
 * remote managers. init sets up the shared BinderServiceManager with a proxy creator for each
 * manager interface. It then either builds a local MasalaClient in the service process or binds to
 * YYService from the main process. Binding completes later in YYServiceConnection, which fills
 * service and notifies bound listeners. Each accessor first calls ensureBound, which may start a
 * bind, and throws YYServiceUnboundException while service is still null, so code needing the
 * service early should use runWhenBound or a bound listener.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import com.eldatia.share.statics.ClientInfoService;
import com.eldatia.share.proto.account.ILiveAccountManager;
import com.eldatia.share.proto.adapter.Linkd;
import com.eldatia.share.proto.callback.LiveShareManager;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManager;
import com.eldatia.share.proto.friend.FindFriendsManager;
import com.eldatia.share.proto.lbs.LbsService;
import com.eldatia.share.proto.setting.ISettingManager;
import com.eldatia.share.proto.statistic.IStatisticManager;
import com.eldatia.share.service.YYService;
import com.eldatia.share.stat.RemoteStatInterface;
import com.eldatia.share.filetransfer2.IFileTransferManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.ProcessUtils;
import sg.bigo.common.AppContextHolder;
import sg.bigo.core.servicelocator.BinderServiceManager;
import sg.bigo.core.servicelocator.ReportCallback;
import sg.bigo.core.servicelocator.ServiceFetcher;
import sg.bigo.log.LogDelegate;

public final class YYGlobals {
	/**
	 * Captured when the class is first loaded, on the elapsed-realtime clock, so it measures time
	 * since boot including deep sleep.
	 */
	public static final long startTime = SystemClock.elapsedRealtime();
    /**
     * Filled in from the service's getStartTime() on the first connection after a reset.
     */
    static long serverTime = 0;

    /**
     * Shared lookup for all remote managers. init configures caching, proxies and proxy creators,
     * and the fetcher is set only once a service exists.
     */
    static final BinderServiceManager serviceRegistry = new BinderServiceManager();

    /**
     * Null until init creates the local client or onServiceConnected runs, and set back to null on
     * disconnect. The accessors below check it after ensureBound.
     */
    static YYClientAidl service;

    /**
     * Resolves channel names through service, so it is installed as fetcher only after service has
     * been set.
     */
    static ServiceFetcher binderLookup = new ServiceBinderLookup();

    private static ReportCallback connectionCallback = new StatEventCallback();

    /**
     * The single connection object passed to bindService; its callbacks update the fields of this
     * class.
     */
    private static final ServiceConnection serviceConnection = new YYServiceConnection();

    /**
     * add ignores duplicates. onServiceConnected iterates over a copy, so a listener may remove
     * itself while it is being notified.
     */
    static ArrayList<YYServiceBoundListener> boundListeners = new ArrayList<YYServiceBoundListener>();

    /**
     * Guards the setup that onServiceConnected runs once per connection. It is cleared on
     * disconnect, so a reconnect repeats that setup.
     */
    static AtomicBoolean inited = new AtomicBoolean(false);

    /**
     * Registered with the app context in the first-connection setup and unregistered on each
     * disconnect.
     */
    static LinkdConnectionMonitor commonHelper = new LinkdConnectionMonitor();

    /**
     * A set, so adding the same callback twice keeps one entry. All entries run when the service
     * sends notification action 1.
     */
    final static HashSet<DisposeCallback> disposeCallbacks = new HashSet<DisposeCallback>();

    /**
     * Unlike inited, this is never reset, so VideoPostPuller.init runs at most once in the main
     * process.
     */
    static boolean oneTimeInitDone = false;

    public static void init(String processName) {
        boolean isServiceProc = ProcessUtils.isServiceProcess(processName);
        // Caching is enabled only in the service process, and proxies only in strict mode.
        serviceRegistry.setCacheEnabled(isServiceProc);
        serviceRegistry.setProxyEnabled(AppContextHolder.isStrictMode());

        serviceRegistry.setErrorCallback(connectionCallback);
        // Each registration maps an interface class to the factory that wraps the IBinder fetched
        // for it. The getters below request these classes.
        serviceRegistry.registerProxyCreator(LbsService.class, new AppUserInfoBinderFactory());
        serviceRegistry.registerProxyCreator(ILoginManager.class, new GenericBinderFactory());
        serviceRegistry.registerProxyCreator(ClientInfoService.class, new SharedBinderFactory());
        serviceRegistry.registerProxyCreator(Linkd.class, new NestedBinderFactory());
        serviceRegistry.registerProxyCreator(FetchServerConfigManager.class, new CollectionBinderFactory());
        serviceRegistry.registerProxyCreator(IFileTransferManager.class, new ShareBinderFactory());
        serviceRegistry.registerProxyCreator(ISettingManager.class, new SettingBinderFactory());
        serviceRegistry.registerProxyCreator(AppUserManager.class, new ProxyBinderFactory());
        serviceRegistry.registerProxyCreator(PullRoomInfoManager.class, new PurchaseManagerAdapter());
        serviceRegistry.registerProxyCreator(LiveShareManager.class, new LiveShareManagerProxyFactory());
        serviceRegistry.registerProxyCreator(IStatisticManager.class, new StatisticManagerProxyFactory());
        serviceRegistry.registerProxyCreator(ILiveAccountManager.class, new LiveAccountManagerProxyFactory());
        serviceRegistry.registerProxyCreator(FindFriendsManager.class, new FindFriendsManagerProxyFactory());
        // The service process creates its client locally instead of binding. An exception is
        // logged and leaves service null.
        if (isServiceProc) {
            try{
                service = new MasalaClient(AppContextHolder.getContext());
                serviceRegistry.setFetcher(binderLookup);
                LogDelegate.error("yyglobals.init", "init---------------");
            }catch(Exception e){
                LogDelegate.error("yyglobals.init", "init---------------" + e);
            }
        } else if (ProcessUtils.isMainProcess(processName)) {
            bindYYService();
        }
    }

    /* ~~ IPC accessors ~~ */
    public static ILoginManager getLbsManager() throws YYServiceUnboundException {
        // Shared by the accessors below: ensureBound may start a bind but does not wait for it, so
        // a call made before the connection completes throws.
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("lbs YYService is not bound yet");
        }
        return serviceRegistry.getService(ILoginManager.class);
    }

    public static LbsService getConnectManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("lbs YYService is not bound yet");
        }
        return serviceRegistry.getService(LbsService.class);
    }

    public static YYClientAidl getServiceBinder() {
        // Unlike the other accessors, this returns null instead of throwing while unbound.
        ensureBound();
        return service;
    }

    public static ClientInfoService getClientInfoManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("IClientInfoManager YYService is not bound yet");
        }
        return serviceRegistry.getService(ClientInfoService.class);
    }

    public static boolean isServiceBound() {
        // Also false when the remote process has died but onServiceDisconnected has not yet
        // cleared service.
        return (service != null) && service.asBinder().isBinderAlive();
    }

    /**
     * Synchronized on the class, so concurrent callers run the check and bind one at a time.
     * service is set only later, in onServiceConnected, so this check cannot see a bind that is
     * still in progress.
     */
    private synchronized static void bindYYService() {
        if (isServiceBound()) {
            LogDelegate.warn("like-biz", "YYGlobals.bound but already bound");
        } else {
            final String myProcName = ProcessUtils.getProcessName();
            if (ProcessUtils.isMainProcess(myProcName)) {
                LogDelegate.debug("mark", "YYGlobals.bind YYService...");
                Intent intent = new Intent(AppContextHolder.getContext(), YYService.class);
                intent.putExtra("FromYYGlobal", true);
                // BIND_AUTO_CREATE starts the service if it is not running. BIND_IMPORTANT, added
                // on API 14 and later, lifts the service to the client's foreground level.
                int flags = Context.BIND_AUTO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Context.BIND_IMPORTANT : 0);
                boolean bindResult = false;
                try {
                    // A SecurityException or NullPointerException is logged and leaves bindResult
                    // false, so the error below is logged as well.
                    bindResult = AppContextHolder.getContext().bindService(intent, serviceConnection, flags);
                } catch (SecurityException e) {
                    LogDelegate.warnWithThrowable("mark", "YYGlobals.bind YYService caught SecurityException", e);
                } catch (NullPointerException e) {
                    LogDelegate.warnWithThrowable("mark", "YYGlobals.bind YYService catch NPE!" , e);
                }
                if (!bindResult) {
                    LogDelegate.error("mark", "YYGlobals.bind YYService return false!");
                }
            } else {
                // Reached from any non-main process, including the service process; the stack
                // trace shows which caller asked for the bind.
                LogDelegate.error("mark", "avoid binding YYService from service process");
                LogDelegate.logStackTrace("mark");
            }
        }
    }

    public static void addBoundListener(YYServiceBoundListener listener) {
        // Duplicates are detected with equals, so an equal listener is not added twice.
        if (!boundListeners.contains(listener)) {
            boundListeners.add(listener);
        }
    }

    public static void removeBoundListener(YYServiceBoundListener listener) {
        // Removing a listener that is not present does nothing.
        boundListeners.remove(listener);
    }

    public static void addDisposeCallback(DisposeCallback callback) {
        disposeCallbacks.add(callback);
    }

    public static void ensureBound() {
        if (!isServiceBound()) {
            bindYYService();
        }
    }

    /**
     * Fetched through service.getAccountService. It is null after a RemoteException, in which case
     * onServiceConnected falls back to the address below.
     */
    static sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler getIpcServerHandler() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCServerHandler YYService is not bound yet");
        }
        try {
            return service.getAccountService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Value comes from service.getAppId. onServiceConnected uses it as the service name when no
     * IPC handler is available.
     */
    static String getIpcServerLsAddress() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCServerLSAddress YYService is not bound yet");
        }

        try {
            return service.getAppId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sequence generator from service.getLinkdSession, passed to whichever IpcClient init path
     * onServiceConnected takes.
     */
    static sg.bigo.sdk.network.ipc.IpcSeqGenerator getIpcSeqGenerator() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCSeqGenerator YYService is not bound yet");
        }
        try {
            return service.getLinkdSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does not call ensureBound. Returns false at once while unbound or after a RemoteException,
     * and true once service.setDeviceId succeeds.
     */
    public static boolean pushProcessName(String processName) {
        boolean ret = false;
        if (service != null) {
            try {
                service.setDeviceId(processName);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * Used in onServiceConnected to push the country code; null after a RemoteException.
     */
    public static ChannelListener getConfigManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        }

        try {
            return service.getConnectionListener();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing while unbound. The bind started by ensureBound is not waited for, so a call
     * made before connection has no effect.
     */
    public static void setChannel(String channel) {
        ensureBound();
        if (service != null) {
            try {
                service.setAppKey(channel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static Linkd getLinkdManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("linkd YYService is not bound yet");
        }
        return serviceRegistry.getService(Linkd.class);
    }

    /**
     * Returns the monitor even while unbound; it is registered only during the first-connection
     * setup.
     */
    public static LinkdConnectionMonitor getCommonHelper() {
        return commonHelper;
    }

    public static ISettingManager getSettingManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getSettingManager YYService is not bound yet");
        }

        return serviceRegistry.getService(ISettingManager.class);
    }

    public static IFileTransferManager getFileTransferManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("IFileTransferManager YYService is not bound yet");
        }

        return serviceRegistry.getService(IFileTransferManager.class);
    }

    public static IStatisticManager getStatisticManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("statisticManager YYService is not bound yet");
        }

        return serviceRegistry.getService(IStatisticManager.class);
    }

    public static PullRoomInfoManager getPullRoomInfoManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("purchaseManager YYService is not bound yet");
        }

        return serviceRegistry.getService(PullRoomInfoManager.class);
    }

    public static AppUserManager getAppUserManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("appUserManager YYService is not bound!");
        }

        return serviceRegistry.getService(AppUserManager.class);
    }

    public static RemoteStatInterface getSnsManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("snsManager YYService is not bound yet");
        }
        return serviceRegistry.getService(com.eldatia.share.stat.RemoteStatInterface.class);
    }

    public static FetchServerConfigManager getFetchServerConfigManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("fetchServerConfigManager YYService is not bound!");
        }

        return serviceRegistry.getService(FetchServerConfigManager.class);
    }

    public static ILiveAccountManager getLiveAccountManager() throws YYServiceUnboundException{
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getLiveAccountManager YYService is not bound yet");
        }
        return serviceRegistry.getService(ILiveAccountManager.class);
    }

    /**
     * runs <tt>run</tt> now if YYService is already bound, otherwise provide <tt>run</tt>
     * as a <tt>YYServiceBoundListener</tt>.
     */
    public static void runWhenBound(Runnable run) {
        // When bound, run executes now on the caller's thread. Otherwise it is wrapped as a bound
        // listener and runs from a later onServiceConnected.
        if (isServiceBound()) {
            run.run();
        } else {
            addBoundListener(new ServiceBoundRunnableCallback(run));
        }
    }

    /**
     * Implemented by objects to release when the service sends notification action 1 to
     * ServiceReadyNotifier.
     */
    public interface DisposeCallback {
        void dispose();
    }

    /**
     * onServiceConnected calls this with true for each listener still registered.
     */
    public interface YYServiceBoundListener {
        void onYYServiceBound(boolean bound);
    }
}

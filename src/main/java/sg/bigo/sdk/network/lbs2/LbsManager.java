/*
 * Owns one link manager and routes packet-based sends, push-callback registration, address setup
 * and policy lookups to it, while the bundle-style send methods throw
 * UnsupportedOperationException. Work wrapped as NetTask enters through postRequest, which rearms
 * a 40-second idle disconnect timer, posts a network re-check, and then posts a
 * PostLbsOperationTask that either runs the task at once or queues it in pendingRequests and
 * starts connecting. When the link reports back through onLbsLinkConnect, queued tasks are posted
 * on success or run directly while it is still connecting. Network events also rearm the timer and
 * post a NetworkChangeTask that may reset the link. setConnection must be called before the other
 * methods, since most of them dereference connection without a null check.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.report.ReportObserver;

public class LbsManager implements LbsLink2, NetworkStateListener, ConnectionSender {
    /**
     * One instance is reused so that removeCallbacks can find and cancel the posted timer by
     * identity before it is posted again.
     */
    private Runnable disconnectTask = new DisconnectTask(this);
    /**
     * Null until setConnection is called; only setListener, isConnected and getConnectionState
     * check for null.
     */
    protected LbsLinkManager2 connection;
    /**
     * Set only in onLbsLinkConnect when a successful connect finds queued requests; until then it
     * stays 0, so getConnectedDuration returns the time since boot.
     */
    private long connectTime;
    private String connectInfo;
    protected final Context context;
    /**
     * The timer, the network checks, the operation tasks and the dispatched requests are all
     * posted to this one handler.
     */
    protected final Handler mainHandler = BigoHandlers.getReqHandler();
    /**
     * Kept so that a connection set later through setConnection gets the same stats listener.
     */
    protected ReportObserver linkInfo;
    /**
     * Last observed availability and type, read in the constructor and afterwards written only by
     * NetworkChangeTask, which compares them with fresh readings to detect a change.
     */
    boolean networkAvailable;
    int networkType;
    protected final ServiceConfig appConfig;
    /**
     * Guarded by synchronizing on the list itself; NetworkChangeTask and PostLbsOperationTask lock
     * it the same way.
     */
    protected final List<NetTask> pendingRequests = new ArrayList();

    public LbsManager(Context context, ServiceConfig appConfig, NetworkListenerRegistry networkRegistry) {
        this.context = context;
        this.appConfig = appConfig;
        this.networkAvailable = SystemPropUtil.isNetworkAvailable(this.context);
        this.networkType = SystemPropUtil.getNetworkType(this.context);
        // Registers this manager so that network changes reach onNetworkStateChanged.
        networkRegistry.addNetworkListener(this);
    }

    @Override
    public final void setListener(ReportObserver l) {
        // The listener is stored even without a connection, so setListener and setConnection can
        // be called in either order.
        this.linkInfo = l;
        if (this.connection != null) {
            this.connection.setStatsListener(l);
        }
    }

    @Override
    public final void setAddresses(ArrayList<InetSocketAddress> addresses) {
        // These three address setters need a connection already in place and pass their lists on
        // under the link manager's own method names.
        this.connection.setDefaultAddresses(addresses);
    }

    @Override
    public final void setUrls(short version, ArrayList<String> urls) {
        this.connection.saveLbsIpUrl(version, urls);
    }

    @Override
    public final void updateAddresses(short version, ArrayList<InetSocketAddress> addresses) {
        this.connection.saveDropboxLbsProxys(version, addresses);
    }

    public final void setConnection(LbsLinkManager2 connection) {
        this.connection = connection;
        if (this.linkInfo != null) {
            this.connection.setStatsListener(this.linkInfo);
        }
    }

    public final short getDefaultLbsVersion() {
        // The policy methods below read or write through appConfig.getPolicy() on each call and
        // keep no copy here.
        return this.appConfig.getPolicy().getDefaultLbsVersion();
    }

    public final void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> addresses) {
        this.appConfig.getPolicy().saveDefaultLbsAddress(version, addresses);
    }

    public final short getBackupLbsVersion() {
        return this.appConfig.getPolicy().getBackupLbsVersion();
    }

    public final void saveBackupLbsAddress(short version, LinkedHashMap<Integer, Short> addresses) {
        this.appConfig.getPolicy().saveBackupLbsAddress(version, addresses);
    }

    public final void saveHardCodeProxyFromLbs(String key, short version, LinkedHashMap<Integer, Short> proxies, short proxySwitch, int proxyTs, int clientIp) {
        this.appConfig.getPolicy().saveHardCodeProxyFromLbs(key, version, proxies, proxySwitch, proxyTs, clientIp);
    }

    public final int[] getHardCodeProxyConfig(String key) {
        return this.appConfig.getPolicy().getHardCodeProxyConfig(key);
    }

    public final byte getLinkType() {
        return this.connection.getNetType();
    }

    public final String getConnectInfo() {
        return this.connectInfo;
    }

    public final long getConnectedDuration() {
        // For example, with connectTime at 100000 ms and elapsedRealtime at 160000 ms, the result
        // is 60000 ms.
        return SystemClock.elapsedRealtime() - this.connectTime;
    }

    @Override
    public final void reconnect() {
        Logger.debug("lorlator-net-lbs", "disconnect");
        // Passes false here, while NetworkChangeTask passes true when it resets the link.
        this.connection.disconnect(false);
        Logger.verbose("lorlator-net-lbs", "stopDisconnectTimeout");
        // Cancels the idle timer so it cannot fire again on an already dropped link; when
        // DisconnectTask itself called this, the removal finds nothing left to cancel.
        this.mainHandler.removeCallbacks(this.disconnectTask);
    }

    protected final void restartDisconnectTimeout() {
        Logger.verbose("lorlator-net-lbs", "restartDisconnectTimeout");
        // Removing before posting keeps at most one timer pending. For example, calls at 0 s and
        // 10 s make the link drop at 50 s, not at 40 s.
        this.mainHandler.removeCallbacks(this.disconnectTask);
        this.mainHandler.postDelayed(this.disconnectTask, 40000);
    }

    @Override
    public boolean sendRawPacket(String serviceType, long cookie, int code, byte status, boolean encrypted, boolean zipped, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendWithRetry(String serviceType, long cookie, int code, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendSimple(String serviceType, long cookie, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendWithFlag(String serviceType, long cookie, int code, boolean flag, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendByName(String serviceType, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendBinaryFlag(String serviceType, long cookie, byte[] data, boolean flag, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendBinary(String serviceType, long cookie, byte[] data, String dataKey, int extra, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendNamed(String serviceType, String paramKey, String paramValue, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendSigned(String serviceType, String key, String salt, short code, int length, String sign, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendFullMessage(String serviceType, long cookie, String msgType, String sender, boolean flag, String channel, String[] args1, String[] args2, String action, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendTagged(String serviceType, String tag, int code, long msgId, boolean flag, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeCallback(String serviceType, BundleListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isNetworkReady() {
        // The methods from here to nextSeqId pass straight through to the connection and need
        // setConnection to have been called.
        return this.connection.isNetworkReady();
    }

    @Override
    public final boolean isValid() {
        return this.connection.isValid();
    }

    @Override
    public final boolean sendOnce(Packet request) {
        return this.connection.sendOnce(request);
    }

    @Override
    public final <E extends Packet> void send(Packet r, RequestCallback<E> callback) {
        this.connection.send(r, callback);
    }

    @Override
    public final <E extends Packet> void sendWithOptions(Packet r, RequestCallback<E> callback, SendOptions options) {
        this.connection.sendWithOptions(r, callback, options);
    }

    @Override
    public final <E extends Packet> void sendWithRetry(Packet r, RequestCallback<E> callback, boolean retry) {
        this.connection.sendWithRetry(r, callback, retry);
    }

    @Override
    public final <E extends Packet> void sendRaw(ByteBuffer buff, int seq, RequestCallback<E> callback, SendOptions options) {
        this.connection.sendRaw(buff, seq, callback, options);
    }

    @Override
    public final <E extends Packet> void registerPushCallback(PushCallback<E> callback) {
        this.connection.registerPushCallback(callback);
    }

    @Override
    public final <E extends Packet> void unregisterPushCallback(PushCallback<E> callback) {
        this.connection.unregisterPushCallback(callback);
    }

    @Override
    public final void removeSend(int resUri, int seq) {
        this.connection.removeSend(resUri, seq);
    }

    @Override
    public final void removeSendsByResUri(int resUri) {
        this.connection.removeSendsByResUri(resUri);
    }

    @Override
    public final int nextSeqId() {
        return this.connection.nextSeqId();
    }

    @Override
    public final void onLbsLinkConnect(boolean connected, boolean connecting) {
        Logger.info("lorlator-net-lbs", "onLbsLinkConnect: " + connected);
        // Takes a snapshot under the lock so that the tasks run or are posted after the lock is
        // released.
        ArrayList<NetTask> requests = new ArrayList();
        synchronized (this.pendingRequests) {
            // An empty queue returns at once, so connectInfo and connectTime are only updated when
            // a successful connect finds queued requests.
            if (this.pendingRequests.isEmpty()) {
                return;
            }
            requests.addAll(this.pendingRequests);
            // The queue is cleared only when the link is connected or still connecting; if both
            // flags are false, the tasks stay queued for a later callback, and NetworkChangeTask
            // can use the first one's name to reconnect.
            if (connected || connecting) {
                this.pendingRequests.clear();
            }
        }
        // Connected: dispatch queued requests; otherwise let each request handle the outcome itself
        if (connected) {
            Iterator it = requests.iterator();
            while (it.hasNext()) {
                // Posting instead of running inline lets each request run on the handler after
                // this callback returns.
                this.mainHandler.post((NetTask) it.next());
            }
            // Records which link served the queue and when, as read by getConnectInfo and
            // getConnectedDuration.
            this.connectInfo = this.connection.toString();
            this.connectTime = SystemClock.elapsedRealtime();
        } else if (connecting) {
            // While the link is still connecting, each task's doWork runs at once on the calling
            // thread, outside the lock.
            Iterator it = requests.iterator();
            while (it.hasNext()) {
                ((NetTask) it.next()).doWork();
            }
        }
    }

    /**
     * Each call posts a fresh check, so a burst of events queues several; because each check
     * updates the stored state, only the first one that sees the change resets the link.
     */
    private synchronized void scheduleNetworkCheck() {
        this.mainHandler.post(new NetworkChangeTask(this));
    }

    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        Logger.info("lorlator-net-lbs", "LbsManager.onNetworkStateChanged available:" + networkAvailable);
        // A network event counts as activity and pushes the idle disconnect back by 40 seconds.
        restartDisconnectTimeout();
        scheduleNetworkCheck();
    }

    protected final boolean postRequest(NetTask r) {
        // The network check is posted before the operation task, so on this handler it runs first
        // and can reset the link before the request is judged.
        restartDisconnectTimeout();
        scheduleNetworkCheck();
        Runnable task = new PostLbsOperationTask(this, r);
        this.mainHandler.post(task);
        // Always returns true, because whether the request runs or gets queued is decided later on
        // the handler.
        return true;
    }

    public final boolean isConnected() {
        return this.connection != null && this.connection.isConnectedStatus();
    }

    public final int getConnectionState() {
        // Returns 0 when no connection is set; otherwise the value comes from the link manager.
        return this.connection != null ? this.connection.getConnectedStatus() : 0;
    }

    public final void notifyVisitorServiceOff() {
        // Broadcasts the visitor-service status action with visitorServiceStatus set to false.
        Bundle params = new Bundle();
        params.putBoolean("visitorServiceStatus", false);
        SystemPropUtil.sendBroadcast(this.context, "sg.bigo.sdk.network.action.ACTION_VISITOR_SERVICE_STATUS_TRIGGER", params);
    }
}

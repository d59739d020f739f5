/*
 * Wraps one outgoing Connection toward an address and implements its listener. connect picks the
 * codec from AppConfig.state and starts the connection, and the events that arrive on the
 * connection's thread are forwarded as small tasks on the request handler, where they reach the
 * manager or the URI handler. The closed flag makes close run only once and suppresses the
 * connected notice once the link has been closed.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import sg.bigo.log.Logger;
import sg.bigo.sdk.exchangekey.TcpNativeExchangeKeyImpl;
import sg.bigo.sdk.network.connection.Connection;
import sg.bigo.sdk.network.connection.LinkListener;
import sg.bigo.sdk.network.ensure.TcpEncryptKeyExchange;
import sg.bigo.sdk.network.ensure.TcpKeyExchange;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stat.ChannelStatReporter;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.proto.PacketHandler;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.proxy.ProxyCredentials;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LbsLink implements LinkListener {
    PacketHandler uriHandler;
    private Context context;
    private Connection connection;
    public String linkName;
    byte netType;
    private ProxyCredentials proxyInfo;
    private InetSocketAddress targetAddress;
    boolean closed;
    private final Handler handler;
    LbsLinkManager2 manager;

    public LbsLink(Context ctx, LbsLinkManager2 mgr, byte type, String linkName) {
        this.connection = null;
        this.targetAddress = null;
        this.proxyInfo = null;
        this.context = null;
        this.manager = null;
        this.closed = false;
        this.netType = 0;
        // Connect, failure and data events are posted to this handler, so the manager and the URI
        // handler receive them on its thread rather than on the network thread.
        this.handler = BigoHandlers.getReqHandler();
        this.context = ctx;
        this.manager = mgr;
        this.netType = type;
        this.linkName = linkName;
    }

    public final boolean connect(InetSocketAddress addr, ProxyInfo proxyInfo) {
        boolean result = false;
        // Without a network the method returns false and creates no connection, which callers take
        // to mean the link is not tracked.
        if (!SystemPropUtil.isNetworkAvailable(this.context)) {
            Logger.warn("lorlator-net-lbs", "network not available when lbs.connect");
        } else {
            // In test mode the target comes from AppConfig.testLbs and regionId, and any proxy is
            // dropped.
            if (!AppConfig.getInstance().testMode) {
                this.targetAddress = addr;
            } else {
                this.targetAddress = new InetSocketAddress(AppConfig.getInstance().testLbs, AppConfig.getInstance().regionId);
                proxyInfo = null;
            }
            this.proxyInfo = proxyInfo;

            SessionStatManager.getInstance().markConnStart(this.linkName, this.targetAddress, proxyInfo, AppConfig.getInstance().state);

            // State 1 picks TcpKeyExchange, 2 picks TcpEncryptKeyExchange and 3 picks
            // TcpNativeExchangeKeyImpl as the codec, and the same state is recorded by
            // markConnStart.
            if (AppConfig.getInstance().state == 1) {
                this.connection = Connection.createTcp(this.targetAddress, proxyInfo, this, new TcpKeyExchange(), this.linkName);
            } else if (AppConfig.getInstance().state == 2) {
                this.connection = Connection.createTcp(this.targetAddress, proxyInfo, this, new TcpEncryptKeyExchange(), this.linkName);
            } else if (AppConfig.getInstance().state == 3) {
                this.connection = Connection.createTcp(this.targetAddress, proxyInfo, this, new TcpNativeExchangeKeyImpl(), this.linkName);
            }
            // The connection's state field is set to the current network type before it connects.
            this.connection.setState(SystemPropUtil.getNetworkType(this.context));
            Logger.info("lorlator-net-lbs", "connecting to " + this.targetAddress.toString() + ", proxy="
                    + (proxyInfo == null ? "null" : proxyInfo.toString()));
            // The return value comes only from the connection's connect call.
            result = this.connection.connect();
        }
        return result;
    }

    public final void close(boolean report) {
        Logger.debug("lorlator-net-lbs", "closeLink " + (this.targetAddress == null ? "" : this.targetAddress.toString())
                + ", proxyInfo: " + this.proxyInfo + ", isClosed = " + this.closed);
        // Closing a second time does nothing. Stats are reported only on the first close, and only
        // when a connection exists and report is true.
        if (!this.closed) {
            this.closed = true;
            if (this.connection != null) {
                this.connection.close();
                if (report) {
                    ChannelStatReporter.getInstance().reportLbsChannel(this.connection);
                }
            }
        }
    }

    public final InetSocketAddress getAddress() {
        return this.targetAddress;
    }

    public final ProxyCredentials getProxyInfo() {
        return this.proxyInfo;
    }

    public final boolean isConnected() {
        return this.connection != null && this.connection.hasProxy();
    }

    public final boolean send(ByteBuffer payload) {
        return this.connection != null && this.connection.send(payload);
    }

    @Override
    public final void onLinkConnected(Connection con) {
        Logger.info("lorlator-net-lbs", "connected to " + this.targetAddress.toString() + ", proxyInfo: " + this.proxyInfo);
        // The closed check here and the one repeated in LinkConnectTask together cover a close
        // that happens after the post but before the task runs.
        if (!this.closed) {
            this.handler.post(new LinkConnectTask(this));
        }
    }

    @Override
    public final void onLinkFailed(Connection con, int error, String info) {
        Logger.warn("lorlator-net-lbs", "failed to connect " + this.targetAddress.toString() + ", proxyInfo: " + this.proxyInfo);
        // Failures are forwarded whether or not the link is closed, and the manager's onError
        // receives the link.
        this.handler.post(new LinkFailTask(this));
    }

    @Override
    public final void onProxyConnected(Connection con) {
        // The proxy is read from the connection stored in this link, not from the con argument.
        ProxyInfo proxy = this.connection.getProxyInfo();
        this.connection.getProxyElapsed();
        Logger.info("lorlator-net-lbs", "connected to proxy: " + proxy);
        ProxyManager.getInstance().onProxyConnected(this.connection.getProxyInfo());
    }

    @Override
    public final void onLinkClosed(Connection con) {
        // A closed link is reported to ProxyManager as a proxy error with the connection's proxy
        // info.
        ProxyInfo proxy = this.connection.getProxyInfo();
        Logger.warn("lorlator-net-lbs", "failed to connect proxy: " + proxy);
        ProxyManager.getInstance().onProxyError(proxy);
    }

    public final void setUriHandler(PacketHandler handler) {
        this.uriHandler = handler;
    }

    @Override
    public final void onData(Connection con, ByteBuffer payload) {
        // The URI is read on the network thread, and the buffer itself goes with it in the posted
        // task.
        int uri = ProtoSerializer.peekUri(payload);
        Logger.verbose("lorlator-net-lbs", "onData uri=" + uri + ", len=" + payload.limit());
        if (this.uriHandler != null) {
            // When no URI handler is set, the data is only logged and then dropped.
            this.handler.post(new LinkDataTask(this, uri, payload));
        } else {
            Logger.warn("lorlator-net-lbs", "LbsLink.onData UriDataHandler not found for uri=" + uri);
        }
    }

    @Override
    public final String toString() {
        return this.targetAddress != null ? this.targetAddress.toString() + ", proxyInfo: " + this.proxyInfo
                : super.toString();
    }

    public final boolean isReady() {
        return this.connection != null && this.connection.hasProxy();
    }

    public final int getProxyState() {
        // Without a connection the proxy state is 0.
        return this.connection != null ? this.connection.getProxyState() : 0;
    }

}

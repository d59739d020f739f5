/*
 * Supplies the default connection implementation. Every constructor argument is forwarded to a new
 * ForegroundLinkd, and the DelegatingConnection base class receives that object as the connection
 * it delegates to.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;

import sg.bigo.sdk.network.linkd.impl.ForegroundLinkd;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.AlarmScheduler;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.proxy.ProxyStatusListener;

public final class DefaultLinkd extends DelegatingConnection {
    public DefaultLinkd(Context context, ServiceConfig serviceConfig, ConnectionSender connectionSender, AlarmScheduler serviceEnvironment, NetworkListenerRegistry networkListenerRegistry, ProxyStatusListener proxyStatusListener) {
        super(new ForegroundLinkd(context, serviceConfig, connectionSender, serviceEnvironment, networkListenerRegistry, proxyStatusListener));
    }
}

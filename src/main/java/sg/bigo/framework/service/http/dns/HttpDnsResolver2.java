/*
 * Serves as both the Dns and the EventListener of the default client. lookup answers from the
 * shared HttpDnsResolver cache and falls back to the system resolver only when the cache has
 * nothing, reporting either result to HttpServiceImpl. Six events (dnsEnd, connectStart,
 * connectionAcquired, connectFailed, responseBodyEnd, callFailed) go to the cache first and then
 * to the delegate. Every other event is ignored, so the delegate sees only those six.
 */
package sg.bigo.framework.service.http.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.framework.service.http.core.HttpServiceImpl;
import sg.bigo.log.LogDelegate;

/**
 * Resolves hosts from the HTTP DNS cache first and falls back to the system resolver;
 * events are forwarded to the cache and to an optional delegate.
 */

public final class HttpDnsResolver2 extends EventListener implements Dns {
    /**
     * Dns.SYSTEM resolves through InetAddress.getAllByName.
     */
    private static final Dns systemDns = Dns.SYSTEM;

    /**
     * Set by HttpServiceImpl before the client is built. It is null outside the main process or
     * when the config supplies none, and then events reach only the cache.
     */
    private EventListener delegate = null;
    /**
     * The same singleton that HttpServiceImpl.refreshDnsCache and onNetworkChanged update.
     */
    private HttpDnsResolver cache = HttpDnsResolver.getInstance();

    /**
     * 增加代理监听者
     *
     * @param eventListener listener
     */
    public final void setDelegate(EventListener eventListener) {
        this.delegate = eventListener;
    }

    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        List<InetAddress> result = cache.lookupHost(host);
        LogDelegate.debug("HttpDns", "lookup:" + host + " from my cache:" + (result == null ? "null" : result.toString()));

        // An empty list from the cache counts as a miss, just like null.
        if (result != null && result.size() > 0) {
            HttpServiceImpl.notifyDnsResolved(host, result, null);
        } else {
            List<InetAddress> addresses = null;
            try {
                addresses = systemDns.lookup(host);
            } catch (UnknownHostException | SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (addresses == null) {
                addresses = new ArrayList<>();
                LogDelegate.error("xlog_http", "DNS result empty: " + host);
            }
            // Reported with dnsAddresses null, which tells listeners the answer came from the
            // system resolver and not the cache.
            HttpServiceImpl.notifyDnsResolved(host, null, addresses);
            result = addresses;
        }
        return result;
    }

    /**
     * Empty overrides like this one drop the event, so neither the cache nor the delegate receives
     * it.
     */
    @Override
    public final void callStart(Call call) {
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // The cache handles the event before the delegate; the other forwarding methods use the
        // same order.
        cache.dnsEnd(call, domainName, inetAddressList);
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        cache.connectStart(call, inetSocketAddress, proxy);
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        cache.connectionAcquired(call, connection);
        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        cache.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
    }

    @Override
    public final void secureConnectStart(Call call) {
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
    }

    @Override
    public final void connectionReleased(Call call, Connection connection) {
    }

    @Override
    public final void requestHeadersStart(Call call) {
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
    }

    @Override
    public final void requestBodyStart(Call call) {
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
    }

    @Override
    public final void responseHeadersStart(Call call) {
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
    }

    @Override
    public final void responseBodyStart(Call call) {
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        // super is EventListener's no-op; callFailed uses the same pattern.
        super.responseBodyEnd(call, byteCount);
        cache.responseBodyEnd(call, byteCount);
        if (delegate != null) {
            delegate.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public final void callEnd(Call call) {
    }

    @Override
    public final void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        cache.callFailed(call, ioe);
        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }
}

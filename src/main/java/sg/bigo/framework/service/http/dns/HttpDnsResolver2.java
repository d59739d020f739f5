package sg.bigo.framework.service.http.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.e;
import okhttp3.m;
import okhttp3.o;
import okhttp3.u;

import sg.bigo.framework.service.http.core.HttpServiceImpl;
import sg.bigo.log.LogDelegate;

/**
 * Resolves hosts from the HTTP DNS cache first and falls back to the system resolver;
 * events are forwarded to the cache and to an optional delegate.
 */

public final class HttpDnsResolver2 extends o implements m {
    /**
     * The platform resolver used only when the HTTP DNS cache has nothing for a host.
     */
    private static final m systemDns = m.a_;

    /**
     * Optional second listener; every forwarding method checks it for null, so it may stay unset.
     */
    private o delegate = null;
    private HttpDnsResolver cache = HttpDnsResolver.getInstance();

    /**
     * 增加代理监听者
     *
     * @param eventListener listener
     */
    public final void setDelegate(o eventListener) {
        this.delegate = eventListener;
    }

    @Override
    public final List<InetAddress> z(String host) throws UnknownHostException {
        // Cached addresses win; the system resolver is consulted only when the cache gives null or
        // an empty list.
        List<InetAddress> result = cache.lookupHost(host);
        LogDelegate.debug("HttpDns", "lookup:" + host + " from my cache:" + (result == null ? "null" : result.toString()));

        if (result != null && result.size() > 0) {
            HttpServiceImpl.notifyDnsResolved(host, result, null);
        } else {
            List<InetAddress> addresses = null;
            try {
                addresses = systemDns.z(host);
            } catch (UnknownHostException | SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Never returns null: a failed system lookup becomes an empty list, which is also what
            // is reported as the system result.
            if (addresses == null) {
                addresses = new ArrayList<>();
                LogDelegate.error("xlog_http", "DNS result empty: " + host);
            }
            HttpServiceImpl.notifyDnsResolved(host, null, addresses);
            result = addresses;
        }
        return result;
    }

    @Override
    public final void y() {
    }

    @Override
    public final void z(u call, String domainName, List<InetAddress> inetAddressList) {
        cache.z(call, domainName, inetAddressList);
        if (delegate != null) {
            delegate.z(call, domainName, inetAddressList);
        }
    }

    @Override
    public final void z(u call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        cache.z(call, inetSocketAddress, proxy);
        if (delegate != null) {
            delegate.z(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public final void z(u call, e connection) {
        cache.z(call, connection);
        if (delegate != null) {
            delegate.z(call, connection);
        }
    }

    @Override
    public final void z(u call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        cache.z(call, inetSocketAddress, proxy, protocol, ioe);
        if (delegate != null) {
            delegate.z(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public final void z() {
    }

    @Override
    public final void x() {
    }

    @Override
    public final void w() {
    }

    @Override
    public final void v() {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void z(u call, long byteCount) {
        // The superclass hook runs first, then the cache, then the delegate; the same order is
        // kept in the failure hook below.
        super.z(call, byteCount);
        cache.z(call, byteCount);
        if (delegate != null) {
            delegate.z(call, byteCount);
        }
    }

    @Override
    public final void h() {
    }

    @Override
    public final void z(u call, IOException ioe) {
        super.z(call, ioe);
        cache.z(call, ioe);
        if (delegate != null) {
            delegate.z(call, ioe);
        }
    }
}

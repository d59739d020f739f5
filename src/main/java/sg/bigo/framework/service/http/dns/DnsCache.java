/*
 * Holds DNS address lists per thread: each field is a ThreadLocal, so a value set on one thread is
 * not seen by others and starts as null on each thread.
 */
package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.util.List;

public final class DnsCache {
    public ThreadLocal<List<InetAddress>> hostCache = new ThreadLocal<>();

    public ThreadLocal<List<InetAddress>> ipv4Cache = new ThreadLocal<>();

    public ThreadLocal<List<InetAddress>> ipv6Cache = new ThreadLocal<>();

    public ThreadLocal<List<InetAddress>> fallbackCache = new ThreadLocal<>();

    public ThreadLocal<InetAddress> localAddress = new ThreadLocal<>();

    public ThreadLocal<List<InetAddress>> dnsResults = new ThreadLocal<>();
}

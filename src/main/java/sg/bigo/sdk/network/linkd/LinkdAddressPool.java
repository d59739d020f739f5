package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.util.Pair;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.proxy.ProxyCredentials;
import sg.bigo.svcapi.proxy.ProxyEndpoint;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Linkd address pool.
 *
 * Manages a pool of Linkd server addresses (TCP and UDP) with
 * connected and stable address tracking.
 */
public final class LinkdAddressPool implements sg.bigo.svcapi.proxy.LinkdAddressPool {

    /**
     * Guards the address lists and the connected and stable fields; lbsRefreshing is also written
     * outside it in refresh.
     */
    private final Object lock = new Object();
    private final List<InetSocketAddress> tcpAddresses = new ArrayList<>();
    private final List<InetSocketAddress> udpAddresses = new ArrayList<>();
    private boolean hasLbsResult = false;
    private boolean lbsRefreshing = false;
    private InetSocketAddress connectedAddress;
    private ProxyCredentials connectedCallback;
    private InetSocketAddress stableAddress;
    private ProxyCredentials stableCallback;

    /**
     * Replace all Linkd endpoints.
     */
    @Override
    public void replaceEndpoints(List<ProxyEndpoint> tcpEndpoints,
            List<ProxyEndpoint> udpEndpoints) {
        LogDelegate.debug("LinkdAddressPool", "onLbsGetLinkdAddresses tcp:" + tcpEndpoints + ", udp:" + udpEndpoints);
        synchronized (lock) {
            // Mark that we have an LBS result
            hasLbsResult = true;
            // A new LBS result ends any refresh in progress and fully replaces both lists.
            lbsRefreshing = false;
            tcpAddresses.clear();
            udpAddresses.clear();

            if (tcpEndpoints != null) {
                // Add TCP addresses from endpoints (twice)
                for (ProxyEndpoint endpoint : tcpEndpoints) {
                    InetSocketAddress addr = endpoint.nextAddress();
                    if (addr != null) {
                        tcpAddresses.add(addr);
                    }
                }
                // Second pass calls nextAddress again, so each endpoint can add a second, possibly
                // different, address; the list may be up to twice the endpoint count.
                for (ProxyEndpoint endpoint : tcpEndpoints) {
                    InetSocketAddress addr = endpoint.nextAddress();
                    if (addr != null) {
                        tcpAddresses.add(addr);
                    }
                }
            }

            if (udpEndpoints != null) {
                // Add UDP addresses
                for (ProxyEndpoint endpoint : udpEndpoints) {
                    InetSocketAddress addr = endpoint.nextAddress();
                    if (addr != null) {
                        udpAddresses.add(addr);
                    }
                }
            }
        }
    }

    /**
     * Mark an address as successfully connected.
     */
    @Override
    public void markSuccess(InetSocketAddress address, ProxyCredentials proxy) {
        if (address == null || address.getAddress() == null) {
            // Invalid address -> log error
            LogDelegate.error("LinkdAddressPool", "onAddressConnected got empty adress");
        } else {
            synchronized (lock) {
                connectedAddress = address;
                connectedCallback = proxy;
            }
        }
    }

    /**
     * Mark an address as stable.
     */
    @Override
    public void markStable(InetSocketAddress address, ProxyCredentials proxy) {
        if (address == null || address.getAddress() == null) {
            // Invalid address -> log error
            LogDelegate.error("LinkdAddressPool", "onAddressStable got empty adress");
        } else {
            synchronized (lock) {
                stableAddress = address;
                stableCallback = proxy;
            }
        }
    }

    /**
     * Reset before LBS refresh.
     */
    @Override
    public void refresh() {
        // Written before taking the lock; reset then clears addresses and the connected and stable
        // marks.
        lbsRefreshing = true;
        reset();
    }

    /**
     * Load addresses for rotation, including proxy variants.
     */
    @Override
    public List<Pair<InetSocketAddress, ProxyCredentials>> loadAddresses(Context context) {
        List<Pair<InetSocketAddress, ProxyCredentials>> result = new ArrayList<>();

        synchronized (lock) {
            // Check proxy configuration
            String networkName = SystemPropUtil.getNetworkKey(context);
            boolean proxyEnabled = ProxyManager.getInstance().isProxyEnabled();
            boolean proxyPreferred = ProxyManager.getInstance().isProxyPreferred(networkName);
            boolean proxyForced = ProxyManager.getInstance().isProxyForced(networkName);

            // Get proxy addresses if needed
            List<? extends ProxyCredentials> proxies = null;
            if (proxyEnabled || proxyPreferred || proxyForced) {
                // One proxy is requested per TCP address.
                proxies = ProxyManager.getInstance().getProxyInfos(tcpAddresses.size(), 2, false);
            }

            // Add each TCP address (and proxy variant if available)
            for (InetSocketAddress addr : tcpAddresses) {
                // When proxy is forced, direct entries are left out and only proxy entries are
                // added.
                if (!proxyForced) {
                    result.add(new Pair<>(addr, null));
                }
                if (proxies != null && proxies.size() > 0) {
                    // Proxies are used in order; once they run out, the remaining addresses get no
                    // proxy entry.
                    result.add(new Pair<>(addr, proxies.remove(0)));
                }
            }

            // If a stable address is known, move it near the front of the list
            if (stableAddress != null) {
                Iterator<Pair<InetSocketAddress, ProxyCredentials>> iter = result.iterator();
                while (iter.hasNext()) {
                    Pair<InetSocketAddress, ProxyCredentials> pair = iter.next();
                    if (stableCallback != null && pair.second != null) {
                        // Proxy ips are compared with ==, so this matches only when getProxyIp
                        // returns the same value by that test.
                        if (stableCallback.getProxyIp() == pair.second.getProxyIp()) {
                            // Same proxy -> remove duplicate
                            iter.remove();
                            // Only the first matching proxy entry is removed, while with no stable
                            // proxy every matching direct entry is removed.
                            break;
                        }
                    } else if (stableCallback == null) {
                        if (pair.first != null && stableAddress.equals(pair.first)) {
                            // Same direct address -> remove duplicate
                            iter.remove();
                        }
                    }
                }
                // Right after a fresh LBS result the stable address goes second; otherwise it goes
                // first.
                if (hasLbsResult && result.size() > 0) {
                    // Insert stable at position 1 (after primary)
                    result.add(1, new Pair<>(stableAddress, stableCallback));
                } else {
                    // Insert stable at position 0 (first position)
                    result.add(0, new Pair<>(stableAddress, stableCallback));
                }
            }

            // The fresh-result flag is used once; the next load puts the stable address first
            // until LBS replies again.
            hasLbsResult = false;
            return result;
        }
    }

    /**
     * Resolve UDP addresses for a given TCP address.
     * Tries to match TCP address IP with a UDP address.
     */
    @Override
    public InetSocketAddress[] resolveAddresses(InetSocketAddress tcpAddress) {
        InetSocketAddress[] result = new InetSocketAddress[2];
        ArrayList<InetSocketAddress> udpList = new ArrayList<>();

        synchronized (lock) {
            // Copy UDP addresses
            if (udpAddresses.size() > 0) {
                // Copied under the lock so the shuffle and search below run without holding it.
                udpList.addAll(udpAddresses);
            }
        }

        if (udpList.size() > 0) {
            // Shuffle the copied list
            Collections.shuffle(udpList);
            int idx;

            // Try to find UDP address matching the TCP IP
            if (tcpAddress != null && tcpAddress.getAddress() != null) {
                // When the loop finds no match, idx ends at the list size, so idx modulo size
                // falls back to 0.
                for (idx = 0; idx < udpList.size(); idx++) {
                    if (tcpAddress.getAddress().equals(
                            udpList.get(idx).getAddress())) {
                        result[0] = udpList.get(idx);
                        break;
                    }
                }
            } else {
                idx = 0;
            }

            // If no match, take the address at the current index
            if (result[0] == null) {
                // Example: size 3 with no match gives idx 3, so result[0] is entry 0 and result[1]
                // is entry 1.
                result[0] = udpList.get(idx % udpList.size());
                ++idx;
            }

            // Second UDP address
            result[1] = udpList.get(idx % udpList.size());
        }

        // Both slots stay null when there are no UDP addresses.
        return result;
    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            // Only TCP addresses count; a pool with only UDP addresses is empty.
            return tcpAddresses.size() <= 0;
        }
    }

    /**
     * Returns true if UDP addresses are available from LBS.
     */
    public boolean hasUdpAddresses() {
        synchronized (lock) {
            return udpAddresses.size() > 0;
        }
    }

    @Override
    public void reset() {
        synchronized (lock) {
            tcpAddresses.clear();
            udpAddresses.clear();
            connectedAddress = null;
            connectedCallback = null;
            stableAddress = null;
            stableCallback = null;
        }
    }
}

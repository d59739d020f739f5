package sg.bigo.svcapi.proxy;

import android.content.Context;
import android.util.Pair;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * Pool of link server addresses, each paired with the credentials it needs.
 */
public interface LinkdAddressPool {
    List<Pair<InetSocketAddress, ProxyCredentials>> loadAddresses(Context context);

    InetSocketAddress[] resolveAddresses(InetSocketAddress inetSocketAddress);

    /**
     * Stable and success reports are per address and credentials pair; stable means the link
     * lived several ping rounds and carried data.
     */
    void markStable(InetSocketAddress inetAddr, ProxyCredentials credentials);
    void markSuccess(InetSocketAddress successAddr, ProxyCredentials credentials);

    /**
     * Swaps the given old endpoints for the new ones.
     */
    void replaceEndpoints(List<ProxyEndpoint> oldEps, List<ProxyEndpoint> newEps);
    /**
     * True when no TCP address is known.
     */
    boolean isEmpty();
    void reset();
    void refresh();
}

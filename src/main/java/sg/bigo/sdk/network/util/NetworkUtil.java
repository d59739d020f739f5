package sg.bigo.sdk.network.util;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.svcapi.proxy.ProxyEndpoint;

/**
 * Turns the server addresses of an LBS reply into endpoints for the linkd address pool.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * One endpoint per reply entry, with its ports; null for a null list.
     */
    public static List<ProxyEndpoint> toAddressList(List<RouterAddress> addresses) {
        if (addresses == null) {
            return null;
        }
        List<ProxyEndpoint> result = new ArrayList<>(addresses.size());
        for (RouterAddress address : addresses) {
            short[] ports = new short[address.ports.size()];
            for (int i = 0; i < ports.length; i++) {
                ports[i] = address.ports.get(i);
            }
            // The text is passed on as given even when ipv4ToInt yields 0 for it, as for a host
            // name or IPv6 text.
            result.add(new ProxyEndpoint(ipv4ToInt(address.ip), address.ip, ports));
        }
        return result;
    }

    /**
     * Dotted IPv4 text to an int with the first byte lowest; 0 when the text is not an IPv4
     * literal.
     */
    static int ipv4ToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (int i = 3; i >= 0; i--) {
                int b = Integer.parseInt(parts[i]);
                // parseInt accepts a sign, so "-1" parses and is rejected here along with anything
                // above 255.
                if (b < 0 || b > 255) {
                    return 0;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }
}

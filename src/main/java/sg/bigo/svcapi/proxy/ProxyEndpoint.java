/*
 * Holds one proxy host with its candidate ports and turns it into one socket address per call.
 * nextAddress starts at a random port index, then steps through the ports in turn, and resolves
 * the host name again on each call.
 */
package sg.bigo.svcapi.proxy;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;

import sg.bigo.log.LogDelegate;

public final class ProxyEndpoint {
    private int ip;
    private String host;
    private short[] ports;
    private int portIndex = -1;

    public ProxyEndpoint(int ip, String host, short[] ports) {
        this.ip = ip;
        this.host = host;
        this.ports = ports;
    }

    /**
     * next address of the host, with its ports taken in round-robin
     */
    public final InetSocketAddress nextAddress() {
        short port;
        if (ports != null && ports.length > 0) {
            // portIndex stays -1 until the first call with a non-empty port array.
            if (portIndex < 0) {
                // random select start port
                portIndex = new Random().nextInt(ports.length);
            }
            // round-robin for port
            port = ports[portIndex];
            // Wraps around the array; with three ports and index 2, this call uses ports[2] and
            // the next uses ports[0].
            portIndex = (portIndex + 1) % ports.length;
        } else {
            // default port
            port = 80;
        }
        InetAddress addr = null;
        try {
            addr =  InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            LogDelegate.warnWithThrowable("NetworkUtil", "get InetAddress by name failed", e);
        }
        // The mask maps a negative short back to its unsigned port value; a failed lookup yields
        // null.
        return addr != null ? new InetSocketAddress(addr, ((int) port & 0xFFFF)) : null;
    }

    @Override
    public final String toString() {
        return host + ":" + Arrays.toString(ports);
    }
}

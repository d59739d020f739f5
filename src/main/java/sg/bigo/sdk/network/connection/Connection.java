/*
 * Abstract base for one network link, created through the TCP or UDP factory methods. It holds the
 * target address, an optional proxy, the codec and the listener that receives link events.
 * Subclasses are expected to fill in the byte and packet counters and the phase timestamps, which
 * the getters here only read. Every elapsed getter measures from startTime and clamps a negative
 * difference to zero, so a phase that has not happened yet reads as 0 rather than as a negative
 * value.
 */
package sg.bigo.sdk.network.connection;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.proxy.ProxyInfo;

public abstract class Connection {
    /**
     * Shared by all instances: incrementAndGet in the constructor gives the first connection id 1
     * and each later one the next value, even across threads.
     */
    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);
    protected final InetSocketAddress address;
    protected final int connId;
    protected final LinkListener listener;
    protected final ProxyInfo proxyInfo;
    protected final PacketCodec codec;
    // the address the SOCKS5 proxy reports it bound for us, when it differs from the proxy's own
    protected int proxyState;
    protected long sentBytes;
    protected long receivedBytes;

    protected int sentCount;
    protected int receivedCount;
    protected long lastReceiveTime;

    protected int state;
    protected long startTime;
    protected long connectTime;
    protected long proxyTime;
    protected long handshakeTime;
    protected long firstDataTime;
    protected long lastDataTime;

    public Connection(InetSocketAddress addr, ProxyInfo proxyInfo, LinkListener listener, PacketCodec codec) {
        this.address = addr;
        this.proxyInfo = proxyInfo;
        this.listener = listener;
        this.codec = codec;
        this.connId = ID_COUNTER.incrementAndGet();
    }

    public final ProxyInfo getProxyInfo() {
        return this.proxyInfo;
    }

    public final boolean hasProxy() {
        return this.proxyInfo != null;
    }

    public final InetSocketAddress getAddress() {
        return this.address;
    }

    /**
     * Reports 0 whenever there is no proxy, whatever proxyState holds.
     */
    public final int getProxyState() {
        return this.hasProxy() ? this.proxyState : 0;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Example: startTime 5000 and connectTime 5120 give 120, while a connectTime still at 0 gives
     * -5000, which is clamped to 0. The other elapsed getters below apply the same rule to their
     * own timestamp.
     */
    public final long getConnectElapsed() {
        long elapsed = this.connectTime - this.startTime;
        return elapsed < 0L ? 0L : elapsed;
    }

    public final long getProxyElapsed() {
        long elapsed = this.proxyTime - this.startTime;
        return elapsed < 0L ? 0L : elapsed;
    }

    public final long getHandshakeElapsed() {
        long elapsed = this.handshakeTime - this.startTime;
        return elapsed < 0L ? 0L : elapsed;
    }

    public final long getFirstDataElapsed() {
        long elapsed = this.firstDataTime - this.startTime;
        return elapsed < 0L ? 0L : elapsed;
    }

    public final long getLastDataElapsed() {
        long elapsed = this.lastDataTime - this.startTime;
        return elapsed < 0L ? 0L : elapsed;
    }

    public final long getLastReceiveTime() {
        return this.lastReceiveTime;
    }

    public final long getSentBytes() {
        return this.sentBytes;
    }

    public final long getReceivedBytes() {
        return this.receivedBytes;
    }

    public final int getSentCount() {
        return this.sentCount;
    }

    public final int getReceivedCount() {
        return this.receivedCount;
    }

    /**
     * The name argument is passed only to the TCP subclass.
     */
    public static Connection createTcp(InetSocketAddress addr, ProxyInfo proxyInfo, LinkListener listener, PacketCodec codec, String name) {
        return new TcpConnection(addr, proxyInfo, listener, codec, name);
    }

    /**
     * The UDP factory takes no proxy argument.
     */
    public static Connection createUdp(InetSocketAddress addr, LinkListener listener, PacketCodec codec) {
        return new UdpConnection(addr, listener, codec);
    }

    public abstract boolean isConnected();

    public abstract void close();

    public abstract boolean connect();

    public abstract boolean send(ByteBuffer buffer);
}

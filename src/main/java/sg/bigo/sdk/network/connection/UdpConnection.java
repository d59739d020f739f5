/*
 * Runs a non-blocking UDP link whose lifecycle lives in state2. connect opens and connects a
 * DatagramChannel, registers it with the shared SelectorRunner and immediately calls
 * isConnectPending. That either sends a codec handshake and arms a timeout, or marks the link
 * ready. onReadable then checks the handshake reply or decrypts data for the listener. Error paths
 * that end the link go through fail, which closes the channel and reports onLinkFailed.
 */
package sg.bigo.sdk.network.connection;

import android.os.Handler;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.util.BigoHandlers;

public final class UdpConnection extends Connection implements NioRunnable {
    private DatagramChannel channel;
    private Handler handler = BigoHandlers.getDaemonHandler();
    private ByteBuffer readBuffer;
    /**
     * Values set in this class: 0 before connect, 1 after the channel connects, 5 while a
     * handshake reply is awaited, 6 ready, 7 closed; UdpConnectTimeoutTask reads this field
     * directly.
     */
    int state2 = 0; // state
    /**
     * One task per connection, so removeCallbacks and postDelayed always cancel or replace the
     * same pending timeout.
     */
    private Runnable timeoutTask = new UdpConnectTimeoutTask(this);
    private final int connectTimeout;
    private final int socketTimeout;

    public UdpConnection(InetSocketAddress address, LinkListener listener, PacketCodec codec) {
        super(address, null, listener, codec);
        // The send timeout bounds the wait for the handshake reply; the receive timeout becomes
        // the socket's SO_TIMEOUT in connect.
        this.connectTimeout = TimeoutConfig.getSendTimeout();
        this.socketTimeout = TimeoutConfig.getReceiveTimeout();
    }

    private void removeTimeout() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override // Connection
    public final void close() {
        // State 7 makes close idempotent, so a repeat call skips the channel close and the log.
        if (state2 != 7) { // not closed yet
            Logger.info("lorlator-net-udp", "UDP close channel " + this.address + " connId = " + this.connId);
            if (this.channel != null) {
                SelectorRunner.getInstance().closeDatagramChannel(this.channel);
                // With the channel nulled, later onReadable and doSend calls log and return early.
                this.channel = null;
            }
            state2 = 7;
        }
    }

    @Override // Connection
    public final boolean connect() {
        Logger.info("lorlator-net-udp", "UDP connecting to: " + this.address.toString() + " connId = " + this.connId);
        this.startTime = SystemClock.elapsedRealtime();
        boolean flag = true;
        try {
            this.channel = DatagramChannel.open();
            this.channel.configureBlocking(false);
            this.channel.socket().setSoTimeout(this.socketTimeout);
            // Connecting a DatagramChannel sends nothing; it fixes the peer so plain read and
            // write can be used.
            this.channel.connect(this.address);
            this.state2 = 1; // connecting
            SelectorRunner.getInstance().register(this, 1);
            // Called directly, not from a selector event, so the handshake goes out as soon as the
            // channel is registered.
            isConnectPending();
        } catch (Exception e) {
            int t = (int) (SystemClock.elapsedRealtime() - this.startTime);
            Logger.error("lorlator-net-udp", "UDP connect to " + this.address.toString() + " failed, time use " + t);
            // Any exception from open, configure, connect or register ends the attempt: fail
            // reports onLinkFailed and connect returns false.
            fail();
            flag = false;
        }
        return flag;
    }

    /**
     * Empty because doSend writes straight to the channel instead of waiting for a writable event.
     */
    @Override // sg.bigo.sdk.network.connection.NioRunnable
    public final void onWritable() {
    }

    @Override // sg.bigo.sdk.network.connection.NioRunnable
    public final void onReadable() {
        if (this.channel == null) {
            Logger.error("lorlator-net-udp", "UDP trying to read null channel " + this.address + " connId = " + this.connId);
            return;
        }
        try {
            // A fresh 20480-byte little-endian buffer per event, so buffers already handed to the
            // listener are never overwritten by the next read.
            this.readBuffer = ByteBuffer.allocate(20480).order(ByteOrder.LITTLE_ENDIAN);
            int readLen = this.channel.read(this.readBuffer);
            // A read of 0 or -1 is treated as a dead link.
            if (readLen <= 0) {
                Logger.error("lorlator-net-udp", "UDP readLen : " + readLen + ", generally it means server has closed the connection");
                removeTimeout();
                fail();
            } else if (this.state2 == 5) { // waiting for the handshake reply
                ((Buffer) this.readBuffer).flip();
                // The flip limits the codec to the bytes just read; a missing codec or any
                // non-zero checkHeader result rejects the reply.
                if (this.codec == null || this.codec.checkHeader(this.readBuffer) != 0) {
                    Logger.warn("lorlator-net-udp", "UDP readCryptKey error");
                    removeTimeout();
                    fail();
                    return;
                }
                this.state2 = 6; // ready
                // The timeout is removed and onLinkConnected fired only when a listener exists.
                if (this.listener != null) {
                    removeTimeout();
                    this.listener.onLinkConnected(this);
                }
            } else if (this.state2 == 6) { // ready
                ((Buffer) this.readBuffer).flip();
                if (this.codec != null) {
                    // Incoming data is passed through decrypt2 before delivery; a null result
                    // counts as a decode error and the data is dropped.
                    this.readBuffer = this.codec.decrypt2(this.readBuffer);
                }
                // A null from decrypt2 or a missing listener drops the datagram with a warning but
                // keeps the link open.
                if (this.listener == null || this.readBuffer == null) {
                    Logger.warn("lorlator-net-udp", "UDP receive udp data decrypt error");
                } else {
                    this.listener.onData(this, this.readBuffer);
                }
            } else {
                Logger.warn("lorlator-net-udp", "UDP receive udp data in invalid conn");
            }
        } catch (NullPointerException e) {
            // A NullPointerException only logs, whereas any other Throwable cancels the timeout
            // and calls fail.
            Logger.warnWithThrowable("lorlator-net-udp", "UDP onRead NullPointerException, " + this.address, e);
        } catch (Throwable th) {
            Logger.errorWithThrowable("lorlator-net-udp", "UDP onRead exception, " + this.address, th);
            removeTimeout();
            fail();
        }
    }

    /**
     * With a codec, createHandshake either throws (fail, returns false), returns a buffer (timeout
     * armed, handshake sent, state 5) or returns null (ready at once). With no codec the link is
     * ready at once, and every path that does not throw returns true.
     */
    @Override
    public final boolean isConnectPending() {
        boolean success;
        Logger.info("lorlator-net-udp", "UDP connected to: " + this.address.toString() + " connId = " + this.connId);
        if (this.codec != null) {
            ByteBuffer pws;
            try {
                pws = this.codec.createHandshake();
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-net-udp", "UDP getCryptKey error", e);
                fail();
                return false;
            }
            if (pws != null) {
                long delay = this.connectTimeout;
                // Removing before posting keeps at most one timeout queued.
                this.handler.removeCallbacks(this.timeoutTask);
                this.handler.postDelayed(this.timeoutTask, delay);
                // The handshake goes through doSend, so with a codec it is passed through encrypt2
                // like other payloads.
                doSend(pws);
                state2 = 5; // handshake sent
                success = true;
            } else {
                // With a null handshake nothing is sent and no timeout is armed.
                state2 = 6; // ready
                if (this.listener != null) {
                    this.listener.onLinkConnected(this);
                }
                success = true;
            }
        } else {
            state2 = 6; // ready
            if (this.listener != null) {
                this.listener.onLinkConnected(this);
            }
            success = true;
        }
        return success;
    }

    /**
     * Returns the bytes written, or -2 for a null payload, -1 for a missing channel or an
     * exception, and 0 when encrypt2 returns null; only the generic-exception branch calls fail.
     */
    private int doSend(ByteBuffer payload) {
        int sentLen;
        if (payload == null) {
            sentLen = -2;
        } else if (this.channel == null) {
            Logger.error("lorlator-net-udp", "UDP trying to write null channel " + this.address + " connId = " + this.connId);
            sentLen = -1;
        } else {
            try {
                if (this.codec != null) {
                    // Outgoing data goes through encrypt2.
                    payload = this.codec.encrypt2(payload);
                }
                if (payload != null) {
                    sentLen = this.channel.write(payload);
                } else {
                    Logger.error("lorlator-net-udp", "UDP doSend crypt failed");
                    sentLen = 0;
                }
            } catch (NullPointerException e) {
                sentLen = -1;
            } catch (Throwable e) {
                Logger.errorWithThrowable("lorlator-net-udp", "UDP doSend exception, " + this.address, e);
                removeTimeout();
                fail();
                sentLen = -1;
            }
        }
        return sentLen;
    }

    /**
     * close runs first, so state2 is 7 and the channel is null before onLinkFailed is called.
     */
    public final void fail() {
        Logger.error("lorlator-net-udp", "UDP error happens " + this.address + " connId = " + this.connId);
        close();
        if (this.listener != null) { // LinkListener
            this.listener.onLinkFailed(this, 0, null);
        }
    }

    @Override // sg.bigo.sdk.network.connection.Connection
    public final boolean send(ByteBuffer payload) {
        // Only a positive write counts, so 0, -1 and -2 all give false.
        return doSend(payload) > 0;
    }

    @Override // sg.bigo.sdk.network.connection.Connection
    public final boolean isConnected() {
        return false;
    }

    @Override // sg.bigo.sdk.network.connection.NioRunnable
    public final SelectableChannel getChannel() {
        return this.channel;
    }
}

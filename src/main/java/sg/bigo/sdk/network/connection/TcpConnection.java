/*
 * Drives one non-blocking TCP link through an optional SOCKS5 proxy negotiation and an optional
 * codec handshake, then splits the data it receives into frames and passes them on. connect opens
 * the channel and registers it with SelectorRunner, and isConnectPending, onReadable and
 * onWritable move connState from connecting through proxy greeting, auth and connect request, then
 * the crypt handshake, to established. Each step reschedules the one shared timeout task. Outgoing
 * data passes through doSend, which encrypts it, merges it with any unsent remainder under
 * bufferLock and keeps leftovers in pendingBuffer until the channel is writable. Incoming data on
 * an established link is decrypted, gathered in recvBuffer and cut into length-prefixed frames for
 * the listener, and handled failures are mostly reported through onError, which closes the link
 * and notifies the listener.
 */
package sg.bigo.sdk.network.connection;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SocketChannel;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.packet.AckFlags;
import sg.bigo.sdk.network.packet.ByteOrderConfig;
import sg.bigo.sdk.network.packet.ConnectRequest;
import sg.bigo.sdk.network.packet.ExchangeHeader;
import sg.bigo.sdk.network.packet.KeyBlob;
import sg.bigo.sdk.network.packet.RouteFlags;
import sg.bigo.sdk.network.packet.RouteInfo;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.stat.SessionStat;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Fields such as address, proxyInfo, codec, listener, connId and the timing and counter fields are
 * inherited from Connection; this class stamps the timing fields as each connection phase
 * completes.
 */
public final class TcpConnection extends Connection implements NioRunnable {

    /**
     * One outgoing message recorded in sendHistory; blocked is true when the message had to queue
     * behind unsent bytes or left part of itself in pendingBuffer.
     */
    public static final class SendItem {
        public int ip;
        public long time;
        public int len;
        public boolean blocked;

        @Override
        public final String toString() {
            // The ip field holds the value from ProtoSerializer.peekUri and is masked to print
            // unsigned, so a stored -1 appears as uri=4294967295.
            return "SendItem{time=" + this.time + ", uri=" + (((long) this.ip) & 0xffffffffL) + ", len=" + this.len + ", blocked=" + this.blocked + '}';
        }
    }

    /**
     * Static and shared by every connection; doSend sets it when an unsent remainder exceeds 10240
     * bytes, and nothing in this class clears it.
     */
    public static boolean bufferOverLimit = false;
    /**
     * Static list holding the sendHistory lists of connections that exceeded the send limit,
     * capped at 4 with the oldest dropped; the live lists are stored by reference, so later sends
     * keep appending to them.
     */
    public static LinkedList<LinkedList<SendItem>> pendingSendQueues = new LinkedList();
    private SocketChannel channel;
    /**
     * Bytes the channel has not yet accepted, already flipped for reading; null means nothing is
     * waiting, and doSend, onWritable and isConnected read or swap it under bufferLock.
     */
    private ByteBuffer pendingBuffer;
    // frames are little-endian; the key exchange reads the length and key fields straight from this buffer
    private ByteBuffer readBuffer = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * Gathers decrypted bytes in write mode, so its position is the number of bytes held, until at
     * least one whole frame is present; handleRecv replaces it with a larger buffer when needed.
     */
    private ByteBuffer recvBuffer = ByteBuffer.allocate(32768);
    private final Object bufferLock = new Object();

    // 1 connecting, 2 socks greeting, 3 socks auth, 4 socks connect, 5 crypt handshake, 6 established, 7 closed
    int connState = 0;
    /**
     * Bounded record of recent sends, trimmed from the front; doSend trims it at 256 entries on
     * the merged path and at 128 otherwise.
     */
    private LinkedList<SendItem> sendHistory = new LinkedList();
    private Handler handler = BigoHandlers.getDaemonHandler();
    /**
     * One runnable reused for every phase, so removing its callbacks cancels whichever phase
     * timeout is pending.
     */
    private Runnable timeoutTask = new TcpConnectTimeoutTask(this);
    private AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * connectTimeout bounds only the TCP connect; socketTimeout bounds each later proxy or
     * handshake step, including the waits started in isConnectPending and onReadable.
     */
    private final int connectTimeout = TimeoutConfig.getSendTimeout();
    private final int socketTimeout = TimeoutConfig.getReceiveTimeout();
    /**
     * Key under which SessionStatManager records this link's progress and errors.
     */
    String uri;

    public TcpConnection(InetSocketAddress serverAddr, ProxyInfo socksInfo, LinkListener linkListener, PacketCodec packetCodec, String uri) {
        super(serverAddr, socksInfo, linkListener, packetCodec);
        this.uri = uri;
    }

    /**
     * Removing the task before posting it keeps at most one timeout pending, so moving to a new
     * phase restarts the clock instead of stacking timers.
     */
    private void scheduleTimeout(long delay) {
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, delay);
    }

    private void cancelTimeout() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Starts the non-blocking connect and returns true once the channel is registered; completion
     * is handled later in isConnectPending, and a false return means onError has already closed
     * the link.
     */
    @Override
    public final boolean connect() {
        Logger.info("lorlator-net-tcp", "TCP Connecting to: " + this.address + " proxy=" + this.proxyInfo + " connId = " + this.connId);
        // The timeout is armed before the socket is opened so that a connect that hangs before the
        // first callback still ends; both catch blocks cancel it again.
        scheduleTimeout((long) this.connectTimeout);
        this.startTime = SystemClock.elapsedRealtime();
        try {
            this.channel = SocketChannel.open();
            this.channel.configureBlocking(false);
            this.channel.socket().setSoTimeout(this.socketTimeout);
            this.channel.socket().setTcpNoDelay(true);
            // With a proxy configured, the TCP connection goes to the proxy, and the real server
            // address is sent later in the SOCKS connect request.
            this.channel.connect(this.proxyInfo != null ? this.proxyInfo.getSocketAddress() : this.address);
            // pendingBuffer is reset here because a buffer left over from an earlier connection on
            // this object would otherwise be sent first on the new socket.
            this.connState = 1;
            this.pendingBuffer = null;
            SelectorRunner.getInstance().register(this, 8);
            return true;
        } catch (Exception e2) {
            int timeUse = (int) (SystemClock.elapsedRealtime() - this.startTime);
            Logger.error("lorlator-net-tcp", "TCP connect to " + this.address + " proxy=" + this.proxyInfo + " failed, time use " + timeUse);
            cancelTimeout();
            SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_CLOSE);
            onError(10, e2.getMessage());
            return false;
        } catch (AssertionError assertionError) {
            int timeUse = (int) (SystemClock.elapsedRealtime() - this.startTime);
            Logger.error("lorlator-net-tcp", "TCP connect to " + this.address + " proxy=" + this.proxyInfo + " failed, time use " + timeUse);
            cancelTimeout();
            SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_RETRY);
            onError(11, assertionError.getMessage());
            return false;
        }
    }

    /**
     * Finishes the TCP connect and starts the next phase: a SOCKS greeting when proxied, a codec
     * handshake when a codec yields one, otherwise the link is marked established at once. It
     * returns false both while still connecting and after a failure, and only the failure paths
     * call onError.
     */
    @Override
    public final boolean isConnectPending() {
        try {
            if (!this.channel.isConnectionPending()) {
                Logger.error("lorlator-net-tcp", "TCP is not in connection pending state.");
                cancelTimeout();
                SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_OTHER);
                onError(12, null);
            } else if (!this.channel.finishConnect()) {
                Logger.error("lorlator-net-tcp", "TCP still connecting..." + this.address + " proxy=" + this.proxyInfo + " connId = " + this.connId);
            } else {
                Logger.info("lorlator-net-tcp", "TCP Connected to: " + this.address + " proxy=" + this.proxyInfo + " connId = " + this.connId);
                cancelTimeout();
                this.connectTime = SystemClock.elapsedRealtime();
                // The proxy path sends a SOCKS5 method-selection greeting made of the version, the
                // method count and one method, which is 2 (username/password) when auth is enabled
                // and 0 (no auth) otherwise.
                if (this.proxyInfo != null) {
                    SessionStatManager.getInstance().markConnProc(this.uri, (byte) 3);
                    KeyBlob req = new KeyBlob();
                    req.keyFlag = 5;
                    if (this.proxyInfo.isAuthEnabled()) {
                        req.keyData = new byte[]{2};
                    } else {
                        req.keyData = new byte[]{0};
                    }
                    try {
                        SocketChannel socketChannel = this.channel;
                        // Size is the methods plus the two header bytes, so one method gives a
                        // 3-byte greeting.
                        ByteBuffer greeting = ByteBuffer.allocate(req.keyData.length + 2);
                        greeting.order(ByteOrderConfig.BYTE_ORDER);
                        greeting.put(req.keyFlag);
                        greeting.put((byte) (req.keyData.length & 0xff));
                        greeting.put(req.keyData);
                        ((Buffer) greeting).flip();
                        socketChannel.write(greeting);
                    } catch (IOException e2) {
                        Logger.warnWithThrowable("lorlator-net-tcp", "send socks exchange failed", e2);
                    }
                    // The state advances even if the write above failed; the rescheduled
                    // socketTimeout then ends the link when no reply arrives.
                    this.connState = 2;
                    scheduleTimeout((long) this.socketTimeout);
                    return true;
                } else if (this.codec != null) {
                    ByteBuffer handshake;
                    try {
                        handshake = this.codec.createHandshake();
                    } catch (Exception e3) {
                        Logger.errorWithThrowable("lorlator-net-tcp", "TCP getCryptKey failed connId = " + this.connId, e3);
                        onError(6, e3.getMessage());
                        SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_AUTH);
                        return false;
                    }
                    // In state 5 the next read is handed to codec.checkHeader instead of being
                    // treated as application data.
                    if (handshake != null) {
                        this.connState = 5;
                        scheduleTimeout((long) this.socketTimeout);
                        SessionStatManager.getInstance().markConnProc(this.uri, (byte) 4);
                        doSend(handshake);
                    } else {
                        this.connState = 6;
                        if (this.listener != null) {
                            this.handshakeTime = SystemClock.elapsedRealtime();
                            this.listener.onLinkConnected(this);
                        }
                    }
                    return true;
                } else {
                    this.connState = 6;
                    if (this.listener != null) {
                        this.handshakeTime = SystemClock.elapsedRealtime();
                        this.listener.onLinkConnected(this);
                    }
                    return true;
                }
            }
        } catch (IOException e4) {
            // Each of these catch paths cancels the connect timeout before onError so that the
            // task does not fire on a link that is already failing.
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP onConnected exception  connId = " + this.connId, e4);
            cancelTimeout();
            onError(10, e4.getMessage());
        } catch (NoConnectionPendingException e5) {
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP onConnected exception  connId = " + this.connId, e5);
            cancelTimeout();
            onError(10, e5.getMessage());
        } catch (NullPointerException e6) {
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP onConnected exception  connId = " + this.connId, e6);
            cancelTimeout();
            onError(10, e6.getMessage());
        }
        return false;
    }

    /**
     * Performs one read per call and dispatches on connState, either parsing the single proxy or
     * handshake reply the state expects or passing established data to handleRecv.
     */
    @Override
    public final void onReadable() {
        boolean success = false;
        // After close() the channel is null, so a late readiness callback just returns.
        if (this.channel == null) {
            Logger.error("lorlator-net-tcp", "TCP trying to read null channel " + this.address + " proxy=" + this.proxyInfo + " connId = " + this.connId);
            return;
        }
        this.firstDataTime = SystemClock.elapsedRealtime();
        try {
            ((Buffer) this.readBuffer).clear();
            // readBuffer is cleared on every call, so a handshake state parses its reply from the
            // start of this one read, and unparsed bytes are dropped by the next clear.
            int count = this.channel.read(this.readBuffer);
            // A count of 0 is treated like end of stream (-1): the peer is considered to have
            // closed the link.
            if (count <= 0) {
                Logger.error("lorlator-net-tcp", "TCP read -1, server close conn: " + this.address + " proxy=" + this.proxyInfo);
                markClosed();
                SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_LINKD);
                onError(1, null);
                return;
            }
            this.lastReceiveTime = SystemClock.elapsedRealtime();
            this.receivedBytes += (long) count;
            ((Buffer) this.readBuffer).flip();
            ByteBuffer buf = this.readBuffer;
            // State 2: SOCKS5 method reply of version and chosen method; a method byte of 0xFF (-1
            // as a signed byte) means the proxy accepted none of the offered methods.
            if (this.connState == 2) {
                cancelTimeout();
                RouteFlags route = new RouteFlags();
                route.recvFlag = buf.get();
                route.sendFlag = buf.get();
                if (route.sendFlag == -1) {
                    Logger.error("lorlator-net-tcp", "TCP socks5 exchange cmd failed connId = " + this.connId);
                    SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_SYNC);
                    onError(5, null);
                    success = false;
                } else {
                    success = true;
                }
                if (success) {
                    // When auth is enabled, the username/password sub-negotiation is sent: version
                    // 1, then a one-byte length and the bytes for the username and again for the
                    // password.
                    if (this.proxyInfo.isAuthEnabled()) {
                        RouteInfo req = new RouteInfo();
                        req.routeType = 1;
                        req.targetName = this.proxyInfo.getUserName();
                        req.sourceName = this.proxyInfo.getPassword();
                        try {
                            SocketChannel socketChannel = this.channel;
                            byte[] userBytes = req.targetName.getBytes();
                            byte[] passBytes = req.sourceName.getBytes();
                            // The 3 extra bytes are the version and the two length bytes, so user
                            // "ab" and password "xyz" give a 3+2+3 = 8-byte request.
                            ByteBuffer authBuffer = ByteBuffer.allocate(userBytes.length + 3 + passBytes.length);
                            authBuffer.order(ByteOrderConfig.BYTE_ORDER);
                            authBuffer.put(req.routeType);
                            authBuffer.put((byte) userBytes.length);
                            authBuffer.put(userBytes);
                            authBuffer.put((byte) passBytes.length);
                            authBuffer.put(passBytes);
                            ((Buffer) authBuffer).flip();
                            socketChannel.write(authBuffer);
                        } catch (IOException e2) {
                            Logger.warnWithThrowable("lorlator-net-tcp", "send socks auth failed", e2);
                        }
                        this.connState = 3;
                        scheduleTimeout((long) this.socketTimeout);
                        return;
                    }
                    // Without auth the proxy is ready after the greeting, so the code goes
                    // straight to the SOCKS connect request, the same path the auth reply takes
                    // below.
                    this.proxyTime = SystemClock.elapsedRealtime();
                    if (this.listener != null) {
                        this.listener.onProxyConnected(this);
                    }
                    sendSocksConnect();
                    this.connState = 4;
                    scheduleTimeout((long) this.socketTimeout);
                }
            } else if (this.connState == 3) {
                cancelTimeout();
                AckFlags ack = new AckFlags();
                ack.ackType = buf.get();
                ack.ackFlag = buf.get();
                // State 3: the auth reply is a version byte and a status byte, and any non-zero
                // status is a rejection.
                if (ack.ackFlag != 0) {
                    Logger.error("lorlator-net-tcp", "TCP socks5 auth failed connId = " + this.connId + " , status = " + (ack.ackFlag & 0xff));
                    SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_LOGIN);
                    onError(3, null);
                    success = false;
                } else {
                    success = true;
                }
                if (success) {
                    this.proxyTime = SystemClock.elapsedRealtime();
                    if (this.listener != null) {
                        this.listener.onProxyConnected(this);
                    }
                    sendSocksConnect();
                    this.connState = 4;
                    scheduleTimeout((long) this.socketTimeout);
                }
            } else if (this.connState == 4) {
                cancelTimeout();
                ExchangeHeader resp = new ExchangeHeader();
                resp.type = buf.get();
                resp.flags = buf.get();
                resp.version = buf.get();
                resp.kind = buf.get();
                // Address type 1 fills resp.reserved with the bound IPv4 bytes; type 3 is a
                // one-byte length followed by that many name bytes; only after the address bytes
                // are consumed can the 2-byte port be read.
                if (resp.kind == 1) {
                    buf.get(resp.reserved);
                } else if (resp.kind == 3) {
                    byte[] tag = new byte[buf.get()];
                    buf.get(tag);
                    resp.tag = new String(tag);
                }
                resp.seqNo = buf.getShort() & 65535;
                // A non-zero reply code is a connect refusal from the proxy.
                if (resp.flags != 0) {
                    Logger.error("lorlator-net-tcp", "TCP socks5 connect failed connId = " + this.connId + ", reply = " + resp.flags);
                    SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_PUSH);
                    onError(4, null);
                    success = false;
                } else {
                    int proxyIp = this.proxyInfo.getProxyIp();
                    int ip = SystemPropUtil.ipToInt(resp.reserved);
                    boolean isZeroAddr = SystemPropUtil.isZeroAddr(resp.reserved);
                    // proxyState takes the bound address only when it is a real address that
                    // differs from the proxy's own IP, as converted by ipToInt and checked by
                    // isZeroAddr.
                    if (ip != 0 && !isZeroAddr && ip != proxyIp) {
                        this.proxyState = ip;
                    }
                    success = true;
                }
                if (success) {
                    // After the proxy connects, the crypt handshake starts exactly as in the
                    // direct path of isConnectPending, including going straight to state 6 when
                    // createHandshake returns null.
                    if (this.codec != null) {
                        ByteBuffer data;
                        try {
                            data = this.codec.createHandshake();
                        } catch (Exception e3) {
                            Logger.errorWithThrowable("lorlator-net-tcp", "TCP getCryptKey failed connId = " + this.connId, e3);
                            SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_AUTH);
                            onError(6, e3.getMessage());
                            return;
                        }
                        if (data != null) {
                            this.connState = 5;
                            scheduleTimeout((long) this.socketTimeout);
                            SessionStatManager.getInstance().markConnProc(this.uri, (byte) 4);
                            doSend(data);
                            return;
                        }
                        this.connState = 6;
                        if (this.listener != null) {
                            this.handshakeTime = SystemClock.elapsedRealtime();
                            this.listener.onLinkConnected(this);
                            return;
                        }
                        return;
                    } else {
                        this.connState = 6;
                        if (this.listener != null) {
                            this.handshakeTime = SystemClock.elapsedRealtime();
                            this.listener.onLinkConnected(this);
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            } else if (this.connState == 5) {
                if (this.codec != null) {
                    int ret = this.codec.checkHeader(buf);
                    if (ret == 0) {
                        success = true;
                        this.connState = 6;
                        cancelTimeout();
                        if (this.listener != null) {
                            this.handshakeTime = SystemClock.elapsedRealtime();
                            this.listener.onLinkConnected(this);
                        }
                    } else if (ret == 2) {
                        // On a retry the state stays 5 and the timeout is restarted; success is
                        // true only if a new handshake was actually sent.
                        Logger.warn("lorlator-net-tcp", "TCP readCryptKey time stamp error, will retry " + this.connId + ", data.len=" + buf.limit());
                        try {
                            ByteBuffer handshake = this.codec.createHandshake();
                            if (handshake != null) {
                                this.connState = 5;
                                SessionStatManager.getInstance().markConnProc(this.uri, (byte) 4);
                                scheduleTimeout((long) this.socketTimeout);
                                doSend(handshake);
                            }
                            success = handshake != null;
                        } catch (Exception e4) {
                            Logger.errorWithThrowable("lorlator-net-tcp", "TCP getCryptKey failed 2 connId = " + this.connId, e4);
                        }
                    }
                }
                // Reached when checkHeader returned neither 0 nor 2, when there is no codec, or
                // when the retry produced no handshake or threw.
                if (!success) {
                    Logger.error("lorlator-net-tcp", "TCP readCryptKey failed connId = " + this.connId + ", data.len=" + buf.limit());
                    SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_LBS);
                    onError(7, null);
                }
            } else if (this.connState == 6) {
                // State 6: decrypt2 may return null; that chunk is then dropped with a warning,
                // and the link stays open.
                if (this.codec != null) {
                    buf = this.codec.decrypt2(buf);
                }
                if (buf != null) {
                    handleRecv(buf);
                } else {
                    Logger.warn("lorlator-net-tcp", "TCP receive data decrypt error");
                }
            } else {
                Logger.warn("lorlator-net-tcp", "TCP receive data in invalid conn");
            }
        } catch (IOException e5) {
            // markClosed is set only on read-side failures like this one, so isClosed reflects the
            // peer or the stream ending rather than a local close().
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP onRead exception @" + this.address + " proxy=" + this.proxyInfo, e5);
            markClosed();
            SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_READ_ERROR);
            onError(2, e5.getMessage());
        } catch (NullPointerException e6) {
            // A NullPointerException here is only logged; the link is neither marked closed nor
            // failed.
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP onRead exception @" + this.address + " proxy=" + this.proxyInfo, e6);
        }
    }

    /**
     * Flushes pendingBuffer once the channel can accept more; capacity is read under the lock only
     * for the log line, and doSend(null) does the actual write.
     */
    @Override
    public final void onWritable() {
        int capacity;
        synchronized (this.bufferLock) {
            if (this.pendingBuffer == null) {
                return;
            }
            capacity = this.pendingBuffer.capacity();
        }
        Logger.info("lorlator-net-tcp", "onWrite send buffer, len:" + capacity);
        doSend(null);
    }

    /**
     * Returns bytes written, 0 when the data was only queued behind unsent bytes, -1 on failure
     * and -2 when there was nothing to send; only the IOException and over-limit paths call
     * onError, so a missing or unconnected channel just yields -1.
     */
    private int doSend(ByteBuffer data) {
        ByteBuffer result = null;
        SendItem item = null;
        int status = 0;
        if (data == null && this.pendingBuffer == null) {
            return -2;
        }
        try {
            if (this.channel == null || !this.channel.isConnected()) {
                Logger.error("lorlator-net-tcp", "TCP trying to write null or not connected channel " + this.address + " connId = " + this.connId);
                status = -1;
            } else {
                ByteBuffer cipher = null;
                // cipher is produced only by the codec; with no codec, cipher stays null, so a new
                // message ends in the crypt-failed branch and is not written.
                if (this.codec != null && data != null) {
                    cipher = this.codec.encrypt2(data);
                }
                synchronized (this.bufferLock) {
                    // Any earlier remainder must reach the wire before new bytes; new ciphertext
                    // is therefore appended after it, and the remainder is always written first.
                    if (this.pendingBuffer != null) {
                        Logger.warn("lorlator-net-tcp", "send buffer data len: " + this.pendingBuffer.capacity());
                        if (cipher != null) {
                            result = ByteBuffer.allocate(this.pendingBuffer.capacity() + cipher.capacity());
                            result.put(this.pendingBuffer);
                            result.put(cipher);
                            ((Buffer) result).flip();
                            item = new SendItem();
                            item.time = System.currentTimeMillis();
                            item.ip = ProtoSerializer.peekUri(data);
                            item.len = data.capacity();
                            item.blocked = true;
                            // The check runs before adding, so this path keeps at most 256
                            // entries, while the unblocked path below trims at 128.
                            if (this.sendHistory.size() >= 256) {
                                this.sendHistory.removeFirst();
                            }
                            this.sendHistory.addLast(item);
                        } else {
                            result = this.pendingBuffer;
                        }
                        // The remainder now lives only in result; it either goes back into
                        // pendingBuffer below or is written now.
                        this.pendingBuffer = null;
                    }
                    if (result == null) {
                        if (data != null) {
                            item = new SendItem();
                            item.time = System.currentTimeMillis();
                            item.ip = ProtoSerializer.peekUri(data);
                            item.len = data.capacity();
                            item.blocked = false;
                            if (this.sendHistory.size() >= 128) {
                                this.sendHistory.removeFirst();
                            }
                            this.sendHistory.addLast(item);
                        }
                        result = cipher;
                    } else if (data != null) {
                        // A new message that arrived while bytes were pending is not written here;
                        // the merged buffer waits for onWritable, and returning 0 makes send()
                        // report false.
                        this.pendingBuffer = result;
                        return status;
                    }
                    if (result == null) {
                        Logger.error("lorlator-net-tcp", "TCP doSend crypt failed");
                    } else {
                        // Progress is measured against capacity rather than remaining, which
                        // assumes result holds exactly its content from index 0, as the merged and
                        // copied buffers here do.
                        int writeLen = this.channel.write(result);
                        status = writeLen;
                        if (writeLen >= 0 && writeLen != result.capacity()) {
                            Logger.warn("lorlator-net-tcp", "send data partly: " + writeLen + "/" + result.capacity());
                            int remainSize = result.capacity() - writeLen;
                            // Example: a 30000-byte result with 16384 written leaves 13616, over
                            // 10240, so the link fails; with 25000 written, 5000 remain and are
                            // buffered instead.
                            if (remainSize > 10240) {
                                Logger.error("lorlator-net-tcp", "send buffer over limit");
                                // The connection's live history is saved globally, at most 4
                                // histories and oldest first out, so the sends that led to the
                                // overflow can be inspected later.
                                if (!pendingSendQueues.contains(this.sendHistory)) {
                                    if (pendingSendQueues.size() >= 4) {
                                        pendingSendQueues.removeFirst();
                                    }
                                    pendingSendQueues.addLast(this.sendHistory);
                                }
                                bufferOverLimit = true;
                                SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_SEND_OVER_LIMIT);
                                onError(8, null);
                                status = -1;
                            } else {
                                // The unwritten tail is copied from the backing array starting at
                                // writeLen, then flipped so the next doSend writes it from the
                                // start.
                                this.pendingBuffer = ByteBuffer.allocate(remainSize);
                                this.pendingBuffer.put(result.array(), writeLen, remainSize);
                                ((Buffer) this.pendingBuffer).flip();
                                // Re-registers the channel with SelectorRunner so that onWritable
                                // runs and drains the remainder.
                                SelectorRunner.getInstance().register(this, 5);
                                if (item != null) {
                                    item.blocked = true;
                                }
                            }
                        }
                    }
                }
            }
            return status;
        } catch (IOException e2) {
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP doSend exception, " + this.address + " proxy=" + this.proxyInfo, e2);
            SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_CONN);
            onError(9, e2.getMessage());
            return -1;
        } catch (NullPointerException e3) {
            Logger.errorWithThrowable("lorlator-net-tcp", "TCP doSend exception, " + this.address + " proxy=" + this.proxyInfo, e3);
            return -1;
        }
    }

    // Frames start with a little-endian int holding the whole frame length.
    private void handleRecv(ByteBuffer buf) {
        // handleRecv appends the chunk to recvBuffer and delivers every complete frame; if there
        // is not enough room, it first allocates the next multiple of 8192 above the bytes held
        // plus the new chunk. Example: 30000 held and 5000 arriving gives ((35000/8192)+1)*8192 =
        // 40960.
        if (this.recvBuffer.remaining() < buf.limit()) {
            // flip then put copies only the bytes already held into the new buffer, which stays in
            // write mode after them.
            ByteBuffer tmp = ByteBuffer.allocate((((this.recvBuffer.position() + buf.limit()) / 8192) + 1) * 8192);
            ((Buffer) this.recvBuffer).flip();
            tmp.put(this.recvBuffer);
            this.recvBuffer = tmp;
        }
        // clear makes the decrypted chunk reusable; its bytes are already copied into recvBuffer.
        this.recvBuffer.put(buf);
        ((Buffer) buf).clear();
        this.recvBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Each pass needs at least the 4 length bytes; the length is read by absolute index, so
        // the buffer stays in write mode until a full frame is present.
        for (int remaining = this.recvBuffer.position(); remaining >= 4; remaining = this.recvBuffer.position()) {
            int recvLen = this.recvBuffer.getInt(0);
            // A length below 4 cannot even cover its own header, and the stream cannot be
            // resynchronised, so buffered data is discarded and the link fails.
            if (recvLen < 4) {
                Logger.error("lorlator-net-tcp", "TCP receive invalid frame length " + recvLen + " connId = " + this.connId);
                ((Buffer) this.recvBuffer).clear();
                markClosed();
                SessionStatManager.getInstance().markConnError(this.uri, SessionStat.TYPE_READ_ERROR);
                onError(2, "invalid frame length");
                return;
            }
            // An incomplete frame stays buffered until later reads supply the rest.
            if (remaining < recvLen) {
                return;
            }
            // flip plus limit(recvLen) exposes exactly one frame starting at index 0, and the
            // listener gets its own little-endian copy.
            this.receivedCount++;
            ((Buffer) this.recvBuffer).flip();
            ((Buffer) this.recvBuffer).limit(recvLen);
            if (this.listener != null) {
                ByteBuffer result = ByteBuffer.allocate(recvLen);
                result.order(ByteOrder.LITTLE_ENDIAN);
                result.put(this.recvBuffer);
                ((Buffer) result).flip();
                this.listener.onData(this, result);
            }
            ((Buffer) this.recvBuffer).position(recvLen);
            ((Buffer) this.recvBuffer).limit(remaining);
            // position(recvLen) is set explicitly because with no listener nothing advanced it;
            // with limit at the old fill level, compact moves the leftover bytes to the front.
            // Example: 100 held and a 60-byte frame leave 40 bytes at position 40.
            this.recvBuffer.compact();
        }
    }

    @Override
    public final SelectableChannel getChannel() {
        return this.channel;
    }

    /**
     * Only sets the flag, which the read-failure paths set before onError; close() does not set
     * it.
     */
    private void markClosed() {
        this.closed.set(true);
    }

    public final boolean isClosed() {
        return this.closed.get();
    }

    /**
     * The onLinkClosed check runs before close() because close sets connState to 7, which would
     * hide whether the failure came before the SOCKS connect phase (state below 4) on a proxied
     * link.
     */
    public final void onError(int fail, String msg) {
        Logger.error("lorlator-net-tcp", "TCP error happens: " + this.address + " proxy=" + this.proxyInfo + " connId= " + this.connId);
        if (!(this.listener == null || this.proxyInfo == null || this.connState >= 4)) {
            this.listener.onLinkClosed(this);
        }
        close();
        if (this.listener != null) {
            this.listener.onLinkFailed(this, fail, msg);
        }
    }

    /**
     * Guarded by state 7, so repeated calls from onError and elsewhere close the channel and stamp
     * lastDataTime only once.
     */
    @Override
    public final void close() {
        if (this.connState != 7) {
            Logger.info("lorlator-net-tcp", "TCP close channel: " + this.address + " proxy=" + this.proxyInfo + " connId= " + this.connId);
            if (this.channel != null) {
                SelectorRunner.getInstance().closeSocketChannel(this.channel);
                this.channel = null;
            }
            cancelTimeout();
            this.connState = 7;
            this.pendingBuffer = null;
            this.lastDataTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Only a positive write counts toward sentBytes and sentCount; a queued message (0) and
     * failures (-1, -2) return false.
     */
    @Override
    public final boolean send(ByteBuffer data) {
        int written = doSend(data);
        if (written > 0) {
            this.sentBytes += (long) written;
            this.sentCount++;
        }
        return written > 0;
    }

    /**
     * Reports true only while unsent bytes sit in pendingBuffer; it does not read the socket's
     * connection state.
     */
    @Override
    public final boolean isConnected() {
        boolean connected = false;
        synchronized (this.bufferLock) {
            if (this.pendingBuffer != null) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Builds the SOCKS5 CONNECT request for an IPv4 target: version 5, command 1, reserved 0,
     * address type 1, then 4 address bytes and 2 port bytes, 10 bytes in total.
     */
    private void sendSocksConnect() {
        ConnectRequest req = new ConnectRequest();
        byte[] data = this.address.getAddress().getAddress();
        short port = (short) this.address.getPort();
        req.version = (byte) 5;
        req.command = (byte) 1;
        req.reserved = (byte) 0;
        req.addressType = (byte) 1;
        // IPv4 address packed little-endian, port bytes swapped
        int high = (data[3] & 0xff) << 24 | (data[2] & 0xff) << 16 | (data[1] & 0xff) << 8;
        req.address = data[0] & 0xff | high;
        req.port = (short) (port >> 8 & 0xff | (port & 0xff) << 8);
        try {
            SocketChannel socketChannel = this.channel;
            int capacity = 4;
            if (req.addressType == 1) {
                capacity = 8;
            } else if (req.addressType == 3) {
                // For address type 3 the capacity is the name length plus its length byte plus 4
                // header bytes; the port's 2 bytes are added below.
                capacity = req.domain.length() + 1 + 4;
            }
            ByteBuffer request = ByteBuffer.allocate(capacity + 2);
            request.order(ByteOrderConfig.BYTE_ORDER);
            request.put(req.version);
            request.put(req.command);
            request.put(req.reserved);
            request.put(req.addressType);
            if (req.addressType == 1) {
                request.putInt(req.address);
            } else if (req.addressType == 3) {
                request.put((byte) req.domain.length());
                request.put(req.domain.getBytes());
            }
            request.putShort(req.port);
            ((Buffer) request).flip();
            // Write failures are only logged; the caller still moves to state 4, and the pending
            // socketTimeout ends the link if no reply arrives.
            socketChannel.write(request);
        } catch (IOException e2) {
            Logger.warnWithThrowable("lorlator-net-tcp", "send socks connect failed", e2);
        }
    }

    public final String getUri() {
        return this.uri;
    }
}

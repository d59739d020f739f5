/*
 * Wraps an Android LocalSocket as an asynchronous framed transport. The constructor starts a
 * reader thread that reassembles length-prefixed little-endian frames and hands each to the
 * Listener. send queues whole byte arrays that scheduleWrite drains one per pass, reposting itself
 * on the request handler every 100 ms while more remain. End of stream, read errors and write
 * failures all end in Listener.onClosed.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

import android.net.LocalSocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.BigoHandlers;

public final class LocalSocketIO {
    private LocalSocket socket;
    private Listener listener;
    /**
     * Outgoing arrays in send order, guarded by their own monitor because send callers and
     * scheduled writes touch it from different threads.
     */
    private ArrayList<byte[]> pending;

    public interface Listener {
        void onData(int fakeUri, ByteBuffer data);

        void onClosed();
    }

    public LocalSocketIO(LocalSocket socket, Listener listener) {
        this.pending = new ArrayList<>();
        this.socket = socket;
        this.listener = listener;
        ReaderThread reader = new ReaderThread();
        reader.setup(socket, listener);
        reader.start();
    }

    /**
     * The buffer's whole backing array is queued regardless of position and limit, so it must hold
     * exactly one frame. The first write runs synchronously on the caller's thread.
     */
    public final boolean send(ByteBuffer byteBuffer) {
        synchronized (this.pending) {
            this.pending.add(byteBuffer.array());
        }
        scheduleWrite();
        return true;
    }

    /**
     * Clearing socket makes later writeNext calls drop queued data instead of writing.
     */
    public final void close() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
            } finally {
                this.socket = null;
            }
        }
    }

    /**
     * Writes one queued array now and, if more remain, posts itself after 100 ms; three queued
     * arrays go out at about 0, 100 and 200 ms.
     */
    final void scheduleWrite() {
        if (writeNext()) {
            BigoHandlers.getReqHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    scheduleWrite();
                }
            }, 100);
        }
    }

    /**
     * The head is removed and the reschedule decision made in one critical section; the write
     * happens outside it so send never waits on socket I/O. Returns true whenever items remain,
     * even if this write failed or the socket is gone.
     */
    private boolean writeNext() {
        boolean needSchedule = false;
        byte[] data = null;
        synchronized (this.pending) {
            if (this.pending.size() > 0) {
                data = this.pending.remove(0);
            }
            if (this.pending.size() > 0) {
                needSchedule = true;
            }
        }
        LocalSocket s = this.socket;
        if (data != null && s != null) {
            try {
                s.getOutputStream().write(data);
            } catch (IOException e) {
                // Skipped once close() has cleared socket, so an intentional close is not reported
                // back as a failure.
                if (this.socket != null) {
                    if (this.listener != null) {
                        this.listener.onClosed();
                    }
                    try {
                        s.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return needSchedule;
    }

    private static final class ReaderThread extends Thread {
        private LocalSocket socket;
        private Listener listener;
        private AtomicBoolean running;
        private byte[] readBuf;
        private byte[] frame;
        private ByteBuffer inBuffer;
        private ByteBuffer msgBuffer;

        private ReaderThread() {
            this.socket = null;
            this.running = new AtomicBoolean(false);
            // frame and msgBuffer only grow and are reused, so the ByteBuffer passed to onData is
            // overwritten by the next frame and must be consumed before onData returns.
            this.readBuf = new byte[1024];
            this.frame = new byte[4096];
            this.inBuffer = ByteBuffer.allocate(2048);
            this.msgBuffer = ByteBuffer.allocate(2048);
        }

        public final void setup(LocalSocket socket, Listener listener) {
            LogDelegate.info("IPCLocalSocketIO", "init socket.");
            this.socket = socket;
            this.listener = listener;
        }

        @Override
        public final void run() {
            LogDelegate.info("IPCLocalSocketIO", "local socket thread start run.");
            this.running.set(true);
            while (this.running.get()) {
                if (this.socket == null) {
                    LogDelegate.info("IPCLocalSocketIO", "thread return for socket is null");
                    break;
                }
                try {
                    int count = socket.getInputStream().read(this.readBuf);
                    if (count != -1) {
                        byte[] localReadbuf = this.readBuf;
                        // Grows to exactly the needed size: with 2040 bytes buffered and a
                        // 100-byte read, the new buffer holds 2140.
                        if (inBuffer.capacity() - inBuffer.position() < count) {
                            ByteBuffer nb = ByteBuffer.allocate(inBuffer.position() + count);
                            inBuffer.flip();
                            nb.put(inBuffer);
                            inBuffer = nb;
                        }
                        inBuffer.put(localReadbuf, 0, count);
                        // Set on every pass because a buffer freshly allocated above starts
                        // big-endian.
                        inBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        int pktlen = 0;
                        int fakeUri = 0;
                        // Each frame: total length (int), fake uri (int), then the parcel bytes
                        while (inBuffer.position() >= 4) {
                            // inBuffer stays in write mode, so position is the buffered byte count
                            // and the absolute getInt reads the header without moving it. pktlen
                            // includes the 8-byte header; anything smaller ends the connection via
                            // the catch.
                            pktlen = inBuffer.getInt(0);
                            if (pktlen < 8) {
                                throw new IOException("invalid frame length " + pktlen);
                            }
                            // Partial frame: with pktlen 20 but 12 bytes buffered, wait for the
                            // next read.
                            if (inBuffer.position() < pktlen) {
                                break;
                            } else {
                                fakeUri = this.inBuffer.getInt(4);
                                if (this.frame.length < pktlen) {
                                    this.frame = new byte[pktlen];
                                }
                                // Skips the header, copies the payload, then compact keeps any
                                // bytes of the following frame at the start; with 30 bytes
                                // buffered and pktlen 20, 12 payload bytes are taken and 10
                                // remain.
                                this.inBuffer.flip();
                                this.inBuffer.position(8);
                                this.inBuffer.get(this.frame, 0, pktlen - 8);
                                this.inBuffer.compact();
                                if (this.msgBuffer.capacity() < pktlen) {
                                    this.msgBuffer = ByteBuffer.allocate(pktlen);
                                }
                                this.msgBuffer.clear();
                                this.msgBuffer.put(this.frame, 0, pktlen);
                                this.msgBuffer.flip();
                                LogDelegate.info("IPCLocalSocketIO", "asmProto uri=" + fakeUri + ", length=" + count);
                                if (this.listener != null) {
                                    this.listener.onData(fakeUri, this.msgBuffer);
                                }
                            }
                        }
                        // Only a successful read loops again; end of stream falls through to
                        // onClosed.
                        continue;
                    }
                    if (this.listener != null) {
                        this.listener.onClosed();
                    }
                } catch (Exception e) {
                    if (this.listener != null) {
                        this.listener.onClosed();
                    }
                    LogDelegate.errorWithThrowable("IPCLocalSocketIO", "thread localsocket return ", e);
                }
                // Any end of stream or exception stops the thread for good.
                break;
            }
            this.running.set(false);
            LogDelegate.info("IPCLocalSocketIO", "local socket thread end run.");
        }
    }
}

/*
 * Runs one process-wide NIO selector on its own thread, which is started lazily by the first
 * register call. Each register or channel close takes the lock and wakes the selector first, so
 * the key set changes while the loop is paused instead of blocked inside select. The loop hands
 * each ready key to the NioRunnable attached at registration: read events to onReadable, write
 * events to onWritable after interest goes back to read only, and a pending connect to read
 * interest. stop shuts the thread down only after every channel has been deregistered.
 */
package sg.bigo.sdk.network.connection;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.log.LogDelegate;

public final class SelectorRunner implements Runnable {
    private static final SelectorRunner INSTANCE = new SelectorRunner();
    /**
     * Held by register, the close methods and stop while they touch the selector, and briefly
     * taken by the loop before every select, so the loop cannot re-enter select in the middle of a
     * change.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private volatile boolean running;
    private volatile Selector selector;
    private volatile Thread thread;

    public static SelectorRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first registrations open a single selector and start a
     * single thread. If Selector.open fails, the selector stays null, and register then logs an
     * error instead of registering.
     */
    private synchronized void startThread() {
        if (this.thread == null) {
            try {
                this.selector = Selector.open();
            } catch (Exception e) {
                LogDelegate.errorWithThrowable("NIORunner", "NIO selector.open", e);
                this.running = false;
                return;
            }
            this.thread = new Thread(this, "yymeet-NetLoop");
            LogDelegate.info("NIORunner", "NIO selector thread starting...");
            this.running = true;
            this.thread.start();
        }
    }

    /**
     * Does nothing while any key is still registered; the caller has to close every channel and
     * call stop again.
     */
    public final synchronized void stop() {
        if (this.thread != null) {
            this.lock.lock();
            try {
                this.selector.wakeup();
                // only shut down once no channel is registered any more
                if (!this.selector.keys().isEmpty()) {
                    LogDelegate.warn("NIORunner", "NIO selector still running");
                    return;
                }
            } finally {
                this.lock.unlock();
            }

            // Clearing running ends the inner loop. The interrupt wakes a thread blocked in
            // select, and join waits for the loop to leave before the selector is closed beneath
            // it.
            this.running = false;
            this.thread.interrupt();

            try {
                this.thread.join();
            } catch (InterruptedException e) {
                LogDelegate.warnWithThrowable("NIORunner", "join nio thread interrupted", e);
            }

            this.thread = null;

            try {
                this.selector.close();
            } catch (IOException e) {
                LogDelegate.warnWithThrowable("NIORunner", "close selector failed", e);
            }

            this.selector = null;
        }

    }

    /**
     * The ops argument takes SelectionKey bit values: the loop below passes 1, which is OP_READ. A
     * null runnable or an unstarted selector is logged and otherwise ignored.
     */
    public final void register(NioRunnable runnable, int ops) {
        this.startThread();
        if (runnable == null) {
            LogDelegate.error("NIORunner", "null NIORunnable");
        } else if (this.selector == null) {
            LogDelegate.error("NIORunner", "mSelector is not started yet");
        } else {
            this.lock.lock();
            try {
                this.selector.wakeup();
                SelectableChannel channel = runnable.getChannel();
                if (channel != null) {
                    // If the channel is already registered with this selector, register replaces
                    // its interest set and attachment instead of adding a second key. A channel
                    // that closes first raises ClosedChannelException, which is logged.
                    channel.register(this.selector, ops, runnable);
                }
            } catch (ClosedChannelException e) {
                LogDelegate.warnWithThrowable("NIORunner", "nio channel closed", e);
            } finally {
                this.lock.unlock();
            }

        }
    }

    /**
     * Closing under the lock, after a wakeup, keeps the close from racing with a select in
     * progress. When the selector was never started, the channel is closed directly.
     */
    public final void closeSocketChannel(SocketChannel channel) {
        try {
            if (this.selector == null) {
                channel.close();
            } else {
                this.lock.lock();

                try {
                    this.selector.wakeup();
                    this.selector.keys();

                    channel.close();
                } finally {
                    this.lock.unlock();
                }

            }
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("NIORunner", "close socket channel throws exception", e);
        }
    }

    /**
     * Same locking as closeSocketChannel, for datagram channels.
     */
    public final void closeDatagramChannel(DatagramChannel channel) {
        try {
            if (this.selector == null) {
                channel.close();
            } else {
                this.lock.lock();

                try {
                    this.selector.wakeup();
                    this.selector.keys();

                    channel.close();
                } finally {
                    this.lock.unlock();
                }

            }
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("NIORunner", "close datagram channel throws exception", e);
        }
    }

    @Override
    public final void run() {
        LogDelegate.info("NIORunner", "NIO selector thread started");

        while (true) {
            // The one-second select timeout makes the loop recheck running at least once a second
            // even when no event arrives.
            while (this.running) {
                // waits for a pending register or close to finish before selecting again
                this.lock.lock();
                this.lock.unlock();

                try {
                    try {
                        this.selector.select(1000L);
                    } catch (CancelledKeyException e) {
                        continue;
                    }

                    Iterator<SelectionKey> it = this.selector.selectedKeys().iterator();

                    while (it.hasNext()) {
                        SelectionKey key = it.next();

                        try {
                            NioRunnable runnable = (NioRunnable) key.attachment();
                            if (runnable == null) {
                                continue;
                            }

                            if (!key.isValid()) {
                                continue;
                            }

                            // A runnable whose channel is gone has its key cancelled so the
                            // selector stops reporting it.
                            if (runnable.getChannel() == null) {
                                key.cancel();
                                continue;
                            }

                            if (key.isReadable()) {
                                runnable.onReadable();
                            }

                            // onReadable may close the channel, which cancels the key, so validity
                            // is checked again before each further step.
                            if (!key.isValid()) {
                                continue;
                            }

                            if (key.isWritable()) {
                                // Re-registering with read only clears write interest before
                                // onWritable runs, so write readiness is not reported again unless
                                // it is registered once more.
                                this.register(runnable, 1);
                                runnable.onWritable();
                            }

                            if (!key.isValid()) {
                                continue;
                            }

                            // A finished or failed connect turns into read interest, but only
                            // while the runnable still reports the connect as pending.
                            if (key.isConnectable() && runnable.isConnectPending()) {
                                this.register(runnable, 1);
                            }
                        } catch (CancelledKeyException e) {
                            LogDelegate.debugWithThrowable("NIORunner", "Key is canceled", e);
                        } finally {
                            // Removing every handled key, even after an exception, keeps it from
                            // showing up again in the next select's selected set.
                            it.remove();
                        }
                    }
                } catch (Exception e) {
                    LogDelegate.errorWithThrowable("NIORunner", "NIO selector thread exception", e);
                }
            }

            LogDelegate.info("NIORunner", "NIO selector thread stopped");
            return;
        }
    }
}

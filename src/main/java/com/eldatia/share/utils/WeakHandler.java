/*
 * Wraps an Android Handler that reaches its callback through a WeakReference. This class keeps its
 * own strong reference in callback, so the callback stays reachable as long as the WeakHandler
 * does. Messages are sent and cancelled only through the wrapper methods. ListNode and
 * ClearingRunnable form a doubly linked list guarded by one lock shared from listHead. Running a
 * node's task first unlinks the node, then runs the runnable it refers to if that runnable is
 * still reachable.
 */
package com.eldatia.share.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class WeakHandler {
    private final WeakCallbackHandler handler;
    /**
     * This strong reference keeps the weakly held callback from being collected while this object
     * lives.
     */
    private final Handler.Callback callback;
    @VisibleForTesting
    final ListNode listHead;
    /**
     * One lock serves the whole list; it is handed to the head node.
     */
    private Lock lock;

    private static final class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        /**
         * With no callback reference, handleMessage discards every message; the handler binds to
         * the calling thread's Looper.
         */
        WeakCallbackHandler() {
            this.callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> ref) {
            this.callbackRef = ref;
        }

        WeakCallbackHandler(Looper l, WeakReference<Handler.Callback> ref) {
            super(l);
            this.callbackRef = ref;
        }

        public final void handleMessage(@NonNull Message msg) {
            // A collected callback, or the no-callback constructor, turns delivery into a no-op.
            if (this.callbackRef != null) {
                Handler.Callback callback = this.callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    static final class ListNode {
        @Nullable
        ListNode prev;
        @Nullable
        ListNode next;
        @NonNull
        Lock lock;
        @NonNull
        final Runnable runnable = null;
        @NonNull
        final ClearingRunnable task;

        public ListNode(@NonNull Lock lock) {
            this.lock = lock;
            this.task = new ClearingRunnable(new WeakReference(this.runnable), new WeakReference(this));
        }

        /**
         * Splices the node out by joining its neighbours under the shared lock. It then clears the
         * node's own links, so a second call changes nothing, and returns the node's task.
         */
        public final ClearingRunnable unlink() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = null;
                this.next = null;
                return this.task;
            } finally {
                this.lock.unlock();
            }
        }
    }

    static final class ClearingRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<ListNode> nodeRef;

        ClearingRunnable(WeakReference<Runnable> runnableRef, WeakReference<ListNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The node is unlinked before the runnable runs. Both are held weakly, so a queued task
         * keeps neither alive.
         */
        public final void run() {
            Runnable runnable = this.runnableRef.get();
            ListNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public WeakHandler() {
        this.lock = new ReentrantLock();
        this.listHead = new ListNode(this.lock);
        this.callback = null;
        this.handler = new WeakCallbackHandler();
    }

    public WeakHandler(@Nullable Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.listHead = new ListNode(this.lock);
        this.callback = callback;
        this.handler = new WeakCallbackHandler(new WeakReference(callback));
    }

    public WeakHandler(@NonNull Looper l, @NonNull Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.listHead = new ListNode(this.lock);
        this.callback = callback;
        this.handler = new WeakCallbackHandler(l, new WeakReference(callback));
    }

    public final boolean sendEmpty(int message) {
        return this.handler.sendEmptyMessage(message);
    }

    public final boolean sendEmptyDelayed(int message) {
        // The delay is always 500 ms.
        return this.handler.sendEmptyMessageDelayed(message, 500);
    }

    public final void cancelPending() {
        // Removes only pending messages whose what is 1001; messages with other codes stay queued.
        this.handler.removeMessages(1001);
    }

    public final void cancelAll() {
        // A null token removes every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages(null);
    }
}

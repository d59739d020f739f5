/*
 * Base class for a task that signals its completion to registered callbacks. Subclasses call
 * finish when their work ends. Callbacks added before that run once and are dropped; callbacks
 * added afterwards run at once inside addDoneCallback.
 */
package com.eldatia.share.utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class FinishableRunnable implements Runnable {
    private boolean finished;
    private boolean success;
    private Set<DoneCallback> callbacks;
    private String message;

    /**
     * 回调接口
     */
    public interface DoneCallback {
        void onDone();
    }

    public FinishableRunnable() {
        // The set's own monitor guards both the set and the finished flag.
        callbacks = new HashSet();
        finished = false;
        success = false;
        message = null;
    }

    /**
     * @param success 是否成功
     * @param msg     消息
     */
    protected final void finish(boolean success, String msg) {
        this.success = success;
        message = msg;

        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();
            DoneCallback callback;
            while (iterator.hasNext()) {
                callback = (DoneCallback) iterator.next();
                if (callback != null) {
                    callback.onDone();
                }
            }
            callbacks.clear();
            // finished is set only after the callbacks ran and the set was cleared, under the same
            // lock addDoneCallback takes. So each callback runs exactly once, whichever side gets
            // the lock first.
            finished = true;
        }
    }

    public final void addDoneCallback(DoneCallback doneCallback) {
        synchronized (callbacks) {
            if (finished) {
                doneCallback.onDone();
            } else {
                // The set is a HashSet, so adding the same callback object twice before finish
                // still calls it only once.
                callbacks.add(doneCallback);
            }
        }
    }
}

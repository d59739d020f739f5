/*
 * Reports a failed notify-status request by calling the listener's onStart when run.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.TimeCallback;

/** Main-thread failure (onStart) of a notify-status request. */
final class TimeFailTask implements Runnable {
    final TimeCallback listener;

    TimeFailTask(TimeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // No null check; NotifyStatusCallback posts this task only for a non-null listener.
        listener.onStart();
    }
}

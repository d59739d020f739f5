/*
 * Runnable that calls onStart on the held callback when run, on whatever thread executes it.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.ContentChangeCallback;

/** Main-thread failure (onStart) of a notify-list request. */
final class ContentFailTask implements Runnable {
    final ContentChangeCallback listener;

    ContentFailTask(ContentChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onStart();
    }
}

/*
 * Tells the listener passed to pull about success on the UI thread. finishPull posts it after
 * notifySuccess, and only when that listener is non-null.
 */
package com.eldatia.share.proto.puller;

final class PullSuccessTask implements Runnable {
    final VideoPuller puller;
    final VideoPuller.VideoPullListener listener;
    final boolean reload;
    final int count;

    PullSuccessTask(VideoPuller videoPuller, VideoPuller.VideoPullListener listener, boolean reload, int count) {
        this.puller = videoPuller;
        this.listener = listener;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public final void run() {
        listener.onVideoPullSuccess(reload, count);
    }
}

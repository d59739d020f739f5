/*
 * Tells the one listener passed to pull or pullWithParam about a failure, on the UI thread.
 * failPull posts it after PullFailureNotifier, and only when that listener is non-null.
 */
package com.eldatia.share.proto.puller;

final class PullFailureTask implements Runnable {
    final VideoPuller puller;
    final VideoPuller.VideoPullListener listener;
    final int errorCode;
    final boolean reload;

    PullFailureTask(VideoPuller videoPuller, VideoPuller.VideoPullListener listener, int errorCode, boolean reload) {
        this.puller = videoPuller;
        this.listener = listener;
        this.errorCode = errorCode;
        this.reload = reload;
    }

    @Override
    public final void run() {
        listener.onVideoPullFailure(errorCode, reload);
    }
}

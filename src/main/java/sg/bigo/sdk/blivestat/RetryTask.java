package sg.bigo.sdk.blivestat;

import okhttp3.Request;

/**
 * Scheduled retry that resends with one fewer retry left.
 */
final class RetryTask implements Runnable {
    final HttpSendCallback parent;
    final int retriesLeft;
    final Request request;
    final StatsDispatcher.CacheCallback callback;

    RetryTask(HttpSendCallback parent, int retriesLeft,
              Request request, StatsDispatcher.CacheCallback callback) {
        this.parent = parent;
        this.retriesLeft = retriesLeft;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        parent.sender.sendWithRetry(retriesLeft - 1, request, callback);
    }
}

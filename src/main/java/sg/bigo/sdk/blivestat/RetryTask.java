/*
 * Delayed retry scheduled by HttpSendCallback.retrySend. When run, it resends the request through
 * the original sender with one fewer retry left. It passes the same cache callback, so the final
 * outcome still persists or reloads the pending data.
 */
package sg.bigo.sdk.blivestat;

import okhttp3.Request;

final class RetryTask implements Runnable {
    final HttpSendCallback parent;
    final int retriesLeft;
    final Request request;
    final StatUploader.CacheCallback callback;

    RetryTask(HttpSendCallback parent, int retriesLeft,
              Request request, StatUploader.CacheCallback callback) {
        this.parent = parent;
        this.retriesLeft = retriesLeft;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        parent.sender.sendRequest(retriesLeft - 1, request, callback);
    }
}

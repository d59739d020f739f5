/*
 * Handles the outcome of one asynchronous OkHttp upload for StatUploader. A network error, or any
 * status other than 200 or 400, either retries the request through the sender or asks the cache
 * callback to reload pending data. It retries only while the network is up and retriesLeft is not
 * negative. A 200 or 400 counts as delivered: the callback persists and the in-flight counter is
 * reset. Retries toggle the URL scheme unless a simulated quit is active, and they go out at once
 * or after a short or long delay, depending on how many retries are left.
 */
package sg.bigo.sdk.blivestat;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DebugLog;

final class HttpSendCallback implements Callback {
    final StatUploader sender;
    final int retriesLeft;
    final Request request;
    final int maxRetries;
    final StatUploader.CacheCallback callback;
    final long startTime;

    HttpSendCallback(StatUploader sender, int retriesLeft, Request request,
                     int maxRetries, StatUploader.CacheCallback callback, long startTime) {
        this.sender = sender;
        this.retriesLeft = retriesLeft;
        this.request = request;
        this.maxRetries = maxRetries;
        this.callback = callback;
        this.startTime = startTime;
    }

    private void retrySend(int retriesLeft, Request retryRequest, StatUploader.CacheCallback callback) {
        if (!StatisSdk.isSimulatedQuit()) {
            retryRequest = StatUploader.toggleScheme(retryRequest);
        }
        // With retriesLeft 2, the next attempt goes out at once with 1 left. With 1, it waits
        // shortDelayMs and runs with 0. With 0, it waits longDelayMs and runs with -1, and a
        // failure after that reloads instead of retrying. Values above 2 also take the long delay.
        if (retriesLeft == 2) {
            sender.sendRequest(retriesLeft - 1, retryRequest, callback);
        } else if (retriesLeft >= 0) {
            TaskScheduler.scheduleDelayed(new RetryTask(this, retriesLeft, retryRequest, callback), retriesLeft == 1 ? StatUploader.shortDelayMs : StatUploader.longDelayMs);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log2.error("BLiveStatisHttpSender", "Failed:" + e + ",retry time:" + retriesLeft + ",url:" + request.url());
        DebugLog.logDebug("send stat faild:" + e + " (" + request.url() + ")");
        // The sender's listener hears about failures only while the network is believed to be up.
        if (sender.callback != null && sender.networkAvailable) {
            sender.callback.onFailure();
        }
        if (!sender.networkAvailable || retriesLeft < 0) {
            if (callback != null) {
                callback.reloadPending();
            }
        } else {
            retrySend(retriesLeft, request, callback);
        }
        // Every failed attempt raises inFlightCount, retried or not; CacheFlushTask calls trySend
        // only while the count is below 20.
        sender.inFlightCount = sender.inFlightCount + 1;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Log2.debug("BLiveStatisHttpSender",
                "report http common event res:" + response.message() + ", rescode:" + response.code());
        DebugLog.logDebug("send stat done (" + request.url() + ")errorCode:" + response.code());
        // Closing releases the connection; the status code and message stay readable afterwards.
        response.close();
        if (sender.callback != null) {
            // elapsedRealtime is used so wall-clock changes do not skew the duration, which is
            // passed as int milliseconds.
            sender.callback.onResponse(response.code(), (int) (SystemClock.elapsedRealtime() - startTime));
        }
        if (response.code() != 200 && response.code() != 400) {
            Log2.warn("BLiveStatisHttpSender", "Response:code=" + response.code() + ",url=" + request.url());
            if (!sender.networkAvailable || retriesLeft < 0) {
                if (callback != null) {
                    callback.reloadPending();
                }
            } else {
                retrySend(retriesLeft, request, callback);
            }
            sender.inFlightCount = sender.inFlightCount + 1;
            return;
        }
        if (callback != null) {
            callback.persistPending();
        }
        // A 400 is logged but still treated as delivered, so that batch is not resent.
        if (response.code() == 400) {
            Log2.error("BLiveStatisSDK", "HTTP Response Code = 400");
        }
        StatUploader.resetInFlightCount(sender);
    }
}

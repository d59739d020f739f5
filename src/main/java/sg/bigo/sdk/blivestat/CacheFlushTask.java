/*
 * Runs after a failed upload: it lets StatUploader handle the failure for the callback's cache,
 * then calls trySend again only while the sender's inFlightCount is below 20.
 */
package sg.bigo.sdk.blivestat;

final class CacheFlushTask implements Runnable {
    final StatCallback callback;

    CacheFlushTask(StatCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        StatUploader.handleSendFail(callback.sender, callback.cacheDao);
        if (callback.sender.inFlightCount < 20) {
            callback.sender.trySend();
        }
    }
}

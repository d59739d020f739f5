/*
 * Queued job that hands the caller's StatListener to the singleton uploader as its callback, so
 * that upload outcomes reach that listener.
 */
package sg.bigo.sdk.blivestat;

final class ListenerRegisterTask implements Runnable {
    final StatisSdk sdk;

    final StatisSdk.StatListener listener;

    ListenerRegisterTask(StatisSdk sdk, StatisSdk.StatListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public final void run() {
        StatUploader.getInstance().setCallback(this.listener);
    }
}

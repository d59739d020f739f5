/*
 * Runnable that asks the given StatUploader to attempt an upload through trySend.
 */
package sg.bigo.sdk.blivestat;

final class FlushTask implements Runnable {
    final StatUploader sender;

    FlushTask(StatUploader sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        sender.trySend();
    }
}

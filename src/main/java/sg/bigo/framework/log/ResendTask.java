/*
 * Runs a delayed resend for its ResendCallback, calling uploadWithRetry with one fewer retry so
 * the chain stops at zero.
 */
package sg.bigo.framework.log;

final class ResendTask implements Runnable {
    final ResendCallback owner;

    ResendTask(ResendCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LogUploader.uploadWithRetry(owner.url, owner.logDir, owner.tmpDir, owner.fileName, owner.retries - 1, owner.logType, owner.callback);
    }
}

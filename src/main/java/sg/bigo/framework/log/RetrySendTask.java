/*
 * Runs a delayed resend by calling sendLogFile with the same arguments and retries minus one, so
 * the count reaches zero and stops.
 */
package sg.bigo.framework.log;

final class RetrySendTask implements Runnable {
    final RetrySendCallback owner;

    RetrySendTask(RetrySendCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LogUploader.sendLogFile(owner.url, owner.logDir, owner.tmpDir, owner.fileName, owner.retries - 1, owner.callback);
    }
}

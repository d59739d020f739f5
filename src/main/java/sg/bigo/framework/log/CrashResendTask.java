/*
 * Runs a delayed resend of the crash-log file named in its CrashResendCallback, passing retries
 * minus one so the chain ends at zero.
 */
package sg.bigo.framework.log;

final class CrashResendTask implements Runnable {
    final CrashResendCallback owner;

    CrashResendTask(CrashResendCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CrashLogUploader.sendFileWithProgress(owner.url, owner.logDir, owner.tmpDir, owner.fileName, owner.retries - 1, owner.logType, owner.callback);
    }
}

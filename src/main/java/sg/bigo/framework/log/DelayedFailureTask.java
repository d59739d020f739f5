/*
 * Runnable that repeats one upload with its DelayedCrashLogger's file, directories, URL and
 * callback, and one retry fewer. It reads the owner's fields when run, not when made.
 */
package sg.bigo.framework.log;

/**
 * Sends the crash-log file of a DelayedCrashLogger again with one fewer retry.
 */
final class DelayedFailureTask implements Runnable {
    final DelayedCrashLogger owner;

    DelayedFailureTask(DelayedCrashLogger owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CrashLogUploader.uploadLogFile(owner.url, owner.logDir, owner.tmpDir, owner.fileName, owner.retries - 1, owner.delegate);
    }
}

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
        // owner's fields are read when this runs, not when the task was made. reportDelay - 1 is
        // the lowered retry count.
        CrashLogUploader.uploadLogFile(owner.tag, owner.category, owner.prefix, owner.suffix, owner.reportDelay - 1, owner.delegate);
    }
}

/*
 * Writes one error-level message to the native xlog backend when run; XlogLogger.error submits it
 * through RetryUtils.runWithRetry.
 */
package sg.bigo.framework.log;

final class ErrorLogTask implements Runnable {
    final String tag;
    final String message;
    final XlogLogger owner;

    ErrorLogTask(XlogLogger owner, String tag, String message) {
        this.owner = owner;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        com.tencent.mars.xlog.Log.e(this.tag, this.message);
    }
}

/*
 * Writes one info-level message to the native xlog backend when run; XlogLogger.debug submits it
 * through RetryUtils.runWithRetry.
 */
package sg.bigo.framework.log;

final class InfoLogTask implements Runnable {
    final String tag;
    final String message;
    final XlogLogger owner;

    InfoLogTask(XlogLogger owner, String tag, String message) {
        this.owner = owner;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        com.tencent.mars.xlog.Log.i(this.tag, this.message);
    }
}

package sg.bigo.framework.log;

/**
 * Writes one error line through xlog. XlogLogger.error posts it through RetryUtils.
 */
final class ErrorLogTask implements Runnable {
    final String tag;
    final String message;
    final XlogLogger owner;

    ErrorLogTask(XlogLogger xlogLogger, String str, String str2) {
        this.owner = xlogLogger;
        this.tag = str;
        this.message = str2;
    }

    @Override
    public final void run() {
        com.tencent.mars.xlog.Log.e(this.tag, this.message);
    }
}

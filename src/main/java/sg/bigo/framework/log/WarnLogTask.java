package sg.bigo.framework.log;

/**
 * Writes one warning line through xlog. XlogLogger.warn posts it through RetryUtils.
 */
final class WarnLogTask implements Runnable {
    final String tag;
    final String message;
    final XlogLogger owner;

    WarnLogTask(XlogLogger xlogLogger, String str, String str2) {
        this.owner = xlogLogger;
        this.tag = str;
        this.message = str2;
    }

    @Override
    public final void run() {
        com.tencent.mars.xlog.Log.w(this.tag, this.message);
    }
}

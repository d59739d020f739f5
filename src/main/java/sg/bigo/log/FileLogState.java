package sg.bigo.log;

/**
 * Decides whether FileLogger goes on after a failed write: a few failures in a row are retried,
 * after that file logging stops.
 */
final class FileLogState {
    static final int MAX_FAILURES = 3;
    private static int failures;

    static synchronized boolean shouldKeepRunning() {
        // The count is never reset here: the first two calls return true, the third and later
        // false.
        failures++;
        return failures < MAX_FAILURES;
    }
}

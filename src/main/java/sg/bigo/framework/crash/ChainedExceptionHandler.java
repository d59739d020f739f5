package sg.bigo.framework.crash;

/**
 * A Thread.UncaughtExceptionHandler implementation which notifies both Thread.UncaughtExceptionHandlers.
 */
final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Must be non-null: uncaughtException calls it without a check, while secondary may be null.
     */
    final Thread.UncaughtExceptionHandler primary;
    final Thread.UncaughtExceptionHandler secondary;

    /**
     * Construct a ChainedExceptionHandler with the specified exception handlers.
     */
    ChainedExceptionHandler(Thread.UncaughtExceptionHandler primary, Thread.UncaughtExceptionHandler secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread t, Throwable e) {
        // Notify the primary handler which is required
        primary.uncaughtException(t, e);

        // Notify the secondary handler if provided
        if (secondary != null) {
            // Runs only after primary returns; if primary throws or ends the process, the
            // secondary handler is never reached.
            secondary.uncaughtException(t, e);
        }
    }
}

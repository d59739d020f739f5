package sg.bigo.framework.crash;

/**
 * Passes an uncaught exception on to the handler that was the default before
 * CrashReporter.initialize, kept in DefaultHandlerHolder.
 */
final class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Thread.UncaughtExceptionHandler handler = DefaultHandlerHolder.defaultHandler;
        // With no earlier default handler, the exception stops here and nothing else handles it.
        if (handler != null) {
            handler.uncaughtException(t, e);
        }
    }
}

/*
 * Holds the default handler saved by CrashReporter.initialize.
 */
package sg.bigo.framework.crash;

public final class DefaultHandlerHolder {
    static Thread.UncaughtExceptionHandler defaultHandler;
}

/*
 * Installed as the default uncaught-exception handler. It passes the crash to each handler in
 * PerfContext.exceptionHandlers in list order, then to the handler that was the default before it,
 * so the earlier crash behaviour still runs last.
 */
package sg.bigo.performance.app;

final class CrashHandlerWrapper implements Thread.UncaughtExceptionHandler {

  final Thread.UncaughtExceptionHandler defaultHandler;

  CrashHandlerWrapper(Thread.UncaughtExceptionHandler handler) {
    defaultHandler = handler;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable ex) {
    for (Thread.UncaughtExceptionHandler handler : PerfContext.exceptionHandlers) {
      handler.uncaughtException(thread, ex);
    }
    defaultHandler.uncaughtException(thread, ex);
  }
}

/*
 * Decides whether the hooked lists hide their contents from the current caller, using the cached
 * QueuedWork thread name and the hook's paused flag.
 */
package sg.bigo.framework.base.optimize;

final class ThreadNameStrategy implements PendingStrategy {

    final ReflectiveQueueHook hook;

    ThreadNameStrategy(ReflectiveQueueHook hook) {
        this.hook = hook;
    }
    @Override
    final public boolean shouldBlock() {
        // Example: when the lookup failed, the name is the sentinel, so this returns false.
        // Blocking is then off everywhere even while paused.
        final String threadName = hook.getThreadName();
        final boolean disable = "thread_name_not_found".equals(threadName);
        // Calls on QueuedWork's own handler thread are never blocked, so that thread can still
        // process queued work while callers on other threads are held back.
        return !disable &&
                !Thread.currentThread().getName().equals(threadName)
                && hook.paused;
    }
}

/*
 * Flattens a caught or uncaught Java throwable, its thread and caller extras into a StepHashMap.
 * Extras are copied first, so the fixed crash keys written afterwards overwrite any extras with
 * the same names.
 */
package sg.bigo.crashreporter.info;

import java.util.Map;

import sg.bigo.crashreporter.base.StepHashMap;
import sg.bigo.crashreporter.CrashReporter;

public final class JavaCrashInfo implements CrashInfo {
    public boolean caught = false;
    public Thread thread;
    public Throwable exception;
    public Map<String, String> extras;

    @Override
    public final StepHashMap<String, String> toMap() {
        StepHashMap<String, String> map;
        // Null or empty extras give an empty map, and copying rejects null keys or values as
        // ConcurrentHashMap does.
        if (extras != null && !extras.isEmpty()) {
            map = new StepHashMap<>(extras);
        } else {
            map = new StepHashMap<>();
        }

        map.put("crash_type", "java");
        map.put("is_catched_exception", String.valueOf(caught));

        if (thread != null) {
            map.put("crash_thread_name", thread.getName());
            map.put("crash_thread_state", thread.getState().name());
        }

        if (exception != null) {
            // ConcurrentHashMap refuses null values, so this put throws NullPointerException when
            // the throwable's message is null.
            map.put("crash_message", exception.getMessage());
            map.put("crash_exception_name", exception.getClass().getName());
            map.put("crash_thread_stack", CrashReporter.formatStackTrace(exception.getStackTrace()));
            map.put("crash_thread_tag", CrashReporter.methodChain(exception.getStackTrace()));
        }

        return map;
    }
}

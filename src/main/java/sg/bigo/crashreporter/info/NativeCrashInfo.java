/*
 * Flattens a native crash into a StepHashMap, marking both type and exception name as native.
 * Extras are copied first and then overwritten by the fixed keys. For a named thread it looks up a
 * live thread of that name through CrashReporter and records that thread's state and stack as they
 * are when toMap runs.
 */
package sg.bigo.crashreporter.info;

import android.text.TextUtils;

import java.util.Map;

import sg.bigo.crashreporter.base.StepHashMap;
import sg.bigo.crashreporter.CrashReporter;

/**
 * 捕获的native崩溃信息[线程名 属性映射表]
 */
public final class NativeCrashInfo implements CrashInfo {
    public String threadName;
    public Map<String, String> extras;

    @Override
    public final StepHashMap<String, String> toMap() {
        StepHashMap<String, String> map;
        if (extras != null && !extras.isEmpty()) {
            map = new StepHashMap<>(extras);
        } else {
            map = new StepHashMap<>();
        }
        map.put("crash_type", "native");
        map.put("crash_exception_name", "native");

        if (!TextUtils.isEmpty(threadName)) {
            map.put("crash_thread_name", threadName);
            // When no thread is found, only the name is recorded.
            final Thread t = CrashReporter.findThreadByName(threadName);
            if (t != null) {
                map.put("crash_thread_state", t.getState().name());
                map.put("crash_thread_stack",
                    CrashReporter.formatStackTrace(t.getStackTrace()));
                map.put("crash_thread_tag",
                        CrashReporter.methodChain(t.getStackTrace()));
            }
        } else {
            map.put("crash_thread_name", "native");
        }

        return map;
    }
}

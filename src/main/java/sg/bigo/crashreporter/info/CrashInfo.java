/*
 * Crash records implement this to flatten themselves into string fields.
 */
package sg.bigo.crashreporter.info;

import sg.bigo.crashreporter.base.StepHashMap;

/**
 * 封装捕获的crash信息.
 */
public interface CrashInfo {
    StepHashMap<String, String> toMap();
}

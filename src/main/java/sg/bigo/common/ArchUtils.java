/*
 * Reports whether the device's primary CPU ABI names an x86 variant. It reads the system property
 * by reflection on android.os.SystemProperties, which the public SDK does not expose, and logs
 * only when debugEnabled is set.
 */
package sg.bigo.common;

import android.util.Log;

public final class ArchUtils {
    private static boolean debugEnabled = false;

    public static boolean isX86() {
        return getSystemProperty("ro.product.cpu.abi", "arm").contains("x86");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // get is passed an empty default, so a missing property yields "" rather than
            // defaultValue, and isX86 then returns false; defaultValue survives only when
            // reflection throws.
            value = (String) systemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(systemProperties, new Object[]{key, ""});
        } catch (Exception e) {
            if (debugEnabled) {
                Log.d("ArchitectureUtil", "key = " + key + ", error = " + e.getMessage());
            }
        }
        if (debugEnabled) {
            Log.d("ArchitectureUtil", key + " = " + value);
        }
        return value;
    }
}

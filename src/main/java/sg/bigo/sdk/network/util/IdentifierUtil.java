package sg.bigo.sdk.network.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers read from the system for the device record.
 */
public final class IdentifierUtil {
    private IdentifierUtil() {
    }

    /** Settings.Secure.ANDROID_ID, or "" when it cannot be read. */
    public static String getAndroidId(Context context) {
        // A null value and any failure reading the setting both give "", so callers never get
        // null.
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}

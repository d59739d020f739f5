package sg.bigo.common;

import android.content.SharedPreferences;

public final class PrefsUtils {
    public static final SharedPreferences getSharedPreferences2(String name) {
        // Mode 0 is MODE_PRIVATE.
        return AppContextHolder.getContext().getSharedPreferences(name, 0);
    }
}

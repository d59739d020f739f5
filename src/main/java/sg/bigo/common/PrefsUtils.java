/*
 * Opens a named private SharedPreferences file through the context held by AppContextHolder.
 */
package sg.bigo.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {
    public static final SharedPreferences getSharedPreferences(String name) {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

/*
 * Supplies user id, Wi-Fi-only flag, file include and exclude lists, and named SharedPreferences.
 */
package sg.bigo.framework.log;

import android.content.SharedPreferences;

public interface PrefsProvider {
    String getUserId();

    boolean isWifiOnly();

    String[] getIncludeFiles();

    String[] getExcludeFiles();

    SharedPreferences getPreferences(String name);
}

/*
 * Reads resources through AppContextHolder's context: formatted strings, and android.resource URIs
 * built from resource ids.
 */
package sg.bigo.common;

import android.net.Uri;

public final class ResourceUtils {
    public static String getString(int resId, Object... formatArgs) {
        return AppContextHolder.getContext().getResources().getString(resId, formatArgs);
    }

    public static Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://" + AppContextHolder.getContext().getResources().getResourcePackageName(resId) + "/" + AppContextHolder.getContext().getResources().getResourceTypeName(resId) + "/" + AppContextHolder.getContext().getResources().getResourceEntryName(resId));
    }
}

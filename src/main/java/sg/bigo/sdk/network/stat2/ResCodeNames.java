/*
 * Maps a uri or result code to a display name, or falls back to its high and low parts: 513 gives
 * "(2|1)(513)" when no name is stored.
 */
package sg.bigo.sdk.network.stat2;

import android.text.TextUtils;
import android.util.SparseArray;

public final class ResCodeNames {

    private static SparseArray<String> resCodeNames = new SparseArray();

    public static String nameOf(int resCode) {
        String ret = resCodeNames.get(resCode);
        return TextUtils.isEmpty(ret) ? ("(" + (resCode >> 8) + "|" + (resCode & 255) + ")(" + resCode + ")") : ret;
    }
}

/*
 * Looks up label info by key in a static map, returning null when the key is null or empty.
 */
package com.eldatia.share.stat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class LabelRegistry {
    private static Map<String, LabelInfo> entries = new HashMap();

    public static final class LabelInfo {
        public String label;
    }

    public static LabelInfo getEntry(String labelKey) {
        if (TextUtils.isEmpty(labelKey)) {
            return null;
        }
        return entries.get(labelKey);
    }
}

// Stand-in for the unserved third-party stats SDK: string helpers.
package com.yy.hiidostatis.inner.util;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

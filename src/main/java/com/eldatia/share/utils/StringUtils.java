package com.eldatia.share.utils;

/**
 * Small text checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether the text starts with an upper-case ASCII letter, 'A' to 'Z'.
     */
    public static boolean isAsciiLetter(String text) {
        // Null and empty give false. So do lower-case letters and non-ASCII letters such as 'É'.
        if (text == null || text.length() == 0) {
            return false;
        }
        char c = text.charAt(0);
        return c >= 'A' && c <= 'Z';
    }
}

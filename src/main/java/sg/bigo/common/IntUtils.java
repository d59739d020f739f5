/*
 * Parses a decimal int, returning the default, after logging, when text is null or malformed.
 */
package sg.bigo.common;


public final class IntUtils {
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}

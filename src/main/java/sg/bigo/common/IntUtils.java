package sg.bigo.common;


public final class IntUtils {
    /**
     * A null or malformed string yields the given default.
     */
    public static int parseIntOrDefault(String str, int i) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            unused.printStackTrace();
            return i;
        }
    }
}

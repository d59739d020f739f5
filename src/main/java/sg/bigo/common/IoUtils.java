package sg.bigo.common;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Only an IOException is swallowed; a runtime exception from close still
                // propagates.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

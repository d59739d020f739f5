package sg.bigo.core.service;

import android.content.Context;

/**
 * A process-wide service kept in ServiceRegistry; it is initialized once, on its first lookup.
 */
public interface Service2 {
    /**
     * Checked on lookup so that initialize runs only the first time.
     */
    boolean isInitialized();

    void initialize(Context ctx);
}

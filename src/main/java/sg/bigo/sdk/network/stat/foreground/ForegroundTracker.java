package sg.bigo.sdk.network.stat.foreground;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;

/**
 * Follows the app's foreground state in the service process and marks each change in the session
 * stats, which count the time spent offline between sessions from these marks.
 */
public final class ForegroundTracker {
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    /**
     * Null until the first call, so the first call always marks, whichever state it brings.
     */
    private static Boolean foreground;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    /** Only a change of state is marked; repeating the current state does nothing. */
    public static synchronized void setForeground(boolean isForeground) {
        // The null check comes first because comparing a null Boolean with a boolean unboxes it
        // and throws.
        if (foreground != null && foreground == isForeground) {
            return;
        }
        foreground = isForeground;
        LogDelegate.debug("ForegroundTracker", "foreground=" + isForeground);
        // Each change goes to the session stats, since they count the time spent offline from
        // these marks.
        if (isForeground) {
            SessionStatManager.getInstance().markForegroundStart();
        } else {
            SessionStatManager.getInstance().markBackgroundStart();
        }
    }
}

/*
 * Keeps process-wide context state in static fields: the Application set by initApplication, a
 * fallback context used while that is unset, and the current activity and background flag that
 * LogoutTask writes as lifecycle callbacks arrive. initApplication must run before
 * registerLifecycleCallbacks can register anything, and other helpers read the context through
 * getContext.
 */
package sg.bigo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class AppContextHolder {
    /**
     * Package-private so LogoutTask can write it; holds the last resumed activity.
     */
    static Activity currentActivity = null;
    private static boolean strictMode;
    private static Context appContext = null;
    private static Context fallbackContext = null;
    /**
     * Starts true, so the app counts as in the background until the first foreground callback.
     */
    static boolean background = true;

    public static void setFallbackContext(Context context) {
        fallbackContext = context;
    }

    public static void disableStrictMode() {
        strictMode = false;
    }

    public static void initApplication(Application application) {
        appContext = application;
        application.registerActivityLifecycleCallbacks(new LogoutTask());
    }

    public static final void registerLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callbacks) {
        // Without an Application context the callbacks are dropped silently, unless strict mode is
        // on, in which case the call throws.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(callbacks);
        } else if (strictMode) {
            throw new IllegalStateException("Application Context is null!!!");
        }
    }

    @Nullable
    public static final Activity getCurrentActivity() {
        return currentActivity;
    }

    public static final boolean isBackground() {
        return background;
    }

    public static final Context getContext() {
        // The fallback is used only while appContext is null, and it is itself null if never set.
        return appContext == null ? fallbackContext : appContext;
    }

    public static final boolean isStrictMode() {
        return strictMode;
    }

    public static <T> T getSystemService(String name) {
        // Unchecked cast: T must match the service registered under name, or a ClassCastException
        // surfaces at the caller.
        return (T) getContext().getSystemService(name);
    }
}

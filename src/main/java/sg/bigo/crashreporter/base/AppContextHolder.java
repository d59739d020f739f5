/*
 * Holds one process-wide Application reference that other code reads back or uses to register
 * activity lifecycle callbacks. setApplication must run before registerCallbacks, which quietly
 * does nothing while the reference is null.
 */
package sg.bigo.crashreporter.base;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppContextHolder {
    private static Application application;

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }

    public static void registerCallbacks(@NonNull Application.ActivityLifecycleCallbacks callbacks) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static Application getApplication() {
        return application;
    }
}

/*
 * Static hub shared by the library. init stores the Application and registers AppStateTracker to
 * keep enabled, currentActivity and activityClassNames current. When reporting is on, it also
 * chains CrashHandlerWrapper in front of the existing crash handler. Accessors that touch
 * application need init to have run; checkInitialized turns that precondition into an
 * IllegalStateException. Boolean flags live in the default SharedPreferences and read as true
 * until disableFlag stores false.
 */
package sg.bigo.performance.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.performance.FeatureSwitch;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public final class PerfContext {

  static Application application;

  public static String getCurrentActivityName() {
    // Returns an empty string, not null, before any activity has resumed and after all activities
    // were destroyed.
    return currentActivity == null ? "" : currentActivity.getClass().getSimpleName();
  }

  public static void init(Application application) {
    PerfContext.application = application;
    // Calling init twice registers a second tracker and wraps the crash handler a second time.
    application.registerActivityLifecycleCallbacks(new AppStateTracker());
    if (FeatureSwitch.isReportEnabled()) {
      // The previous default is kept so CrashHandlerWrapper can hand the crash on to it after the
      // library's handlers.
      Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandlerWrapper(defaultHandler));
    }
  }

  /**
   * True before any activity starts; AppStateTracker sets it false in foreground and true again in
   * background.
   */
  static boolean enabled = true;
  static ArrayList<String> activityClassNames = new ArrayList<>();
  static Activity currentActivity;
  /**
   * Read in order by CrashHandlerWrapper on each uncaught exception.
   */
  static final List<Thread.UncaughtExceptionHandler> exceptionHandlers = new ArrayList<>();

  public static final boolean getFlag(String key) {
    // Missing keys default to true, so a flag stays on until disableFlag has stored false for it.
    return PreferenceManager.getDefaultSharedPreferences(application).getBoolean(key, true);
  }

  public static final void disableFlag(String key) {
    PreferenceManager.getDefaultSharedPreferences(application)
        .edit()
        .putBoolean(key, false)
        .apply();
  }

  public static final void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
    application.registerActivityLifecycleCallbacks(callbacks);
  }

  /**
   * Throws when init(Application) has not run yet.
   */
  public static final void checkInitialized() {
    if (application == null) {
      throw new IllegalStateException("Performance.Builder must be created with the application first");
    }
  }

  public static final boolean isEnabled() {
    return enabled;
  }

  public static final Context getAppContext() {
    return application.getApplicationContext();
  }

  /**
   * Unchecked cast: the caller's target type must match the service for the given name, or a
   * ClassCastException appears at the call site.
   */
  @SuppressWarnings("unchecked") public static <T> T getSystemService(String type) {
    return (T) application.getApplicationContext().getSystemService(type);
  }
}

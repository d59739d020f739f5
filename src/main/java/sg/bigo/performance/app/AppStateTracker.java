/*
 * Mirrors the app lifecycle into PerfContext's static state. Entering background sets enabled to
 * true and entering foreground sets it to false. The resumed activity becomes currentActivity, and
 * created activities' class names are kept in a list without duplicates. When an activity is
 * destroyed with none started, it clears currentActivity and, unless FeatureSwitch says to keep
 * it, writes false to the analyse flag in the package-named preferences.
 */
package sg.bigo.performance.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.performance.FeatureSwitch;

final class AppStateTracker extends ActivityTracker {

  @Override protected final void enterBackground() {
    PerfContext.enabled = true;
  }

  @Override protected final void enterForeground() {
    PerfContext.enabled = false;
  }

  @Override protected final void activityCreated(Activity activity) {
    // The contains check keeps one entry per class name even if several instances of the same
    // activity are created.
    if (!PerfContext.activityClassNames.contains(activity.getComponentName().getClassName())) {
      PerfContext.activityClassNames.add(activity.getComponentName().getClassName());
    }
  }

  @Override protected final void activityResumed(Activity activity) {
    PerfContext.currentActivity = activity;
  }

  @Override public final void activityDestroyed(Activity activity) {
    // One entry exists per class, so destroying one of two live instances of the same activity
    // drops the name for both.
    if (PerfContext.activityClassNames.contains(activity.getComponentName().getClassName())) {
      PerfContext.activityClassNames.remove(activity.getComponentName().getClassName());
    }
  }

  @Override protected final void onAllActivitiesDestroyed() {
    PerfContext.currentActivity = null;

    if (!FeatureSwitch.keepAnalyseFlag()) {

      // A preferences file named after the package, not the default one read by
      // PerfContext.getFlag.
      SharedPreferences.Editor edit = PerfContext.application.getApplicationContext()
          .getSharedPreferences(PerfContext.application.getApplicationContext().getPackageName(),
              Context.MODE_PRIVATE)
          .edit();
      edit.putBoolean("KEY_IS_ANALYSE", false);
      // apply writes asynchronously, so the destroy callback is not blocked on disk.
      edit.apply();
    }
  }
}

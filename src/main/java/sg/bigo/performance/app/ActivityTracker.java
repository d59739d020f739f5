/*
 * Counts started activities to turn per-activity lifecycle callbacks into app-wide foreground and
 * background transitions, and forwards each callback to an overridable no-op hook. The first start
 * while in background fires enterForeground. A stop that empties the started set fires
 * enterBackground. A destroy seen while nothing is started fires onAllActivitiesDestroyed. The
 * callbacks are final, so subclasses react only through the hooks, which run before the set is
 * updated.
 */
package sg.bigo.performance.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import java.util.HashSet;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public class ActivityTracker
    implements Application.ActivityLifecycleCallbacks {

  /**
   * Activities between onStart and onStop; being a set, a repeated start of the same activity
   * counts once.
   */
  private Set<Activity> startedActivities;
  private boolean background;

  public ActivityTracker() {
    startedActivities = new HashSet<>();
    // Starts as background so the very first started activity triggers enterForeground.
    background = true;
  }

  @Override public final void onActivityStarted(Activity activity) {
    activityStarted(activity);
    startedActivities.add(activity);
    if (background) {
      background = false;
      enterForeground();
    }
  }

  @Override public final void onActivityPaused(Activity activity) {
    activityPaused(activity);
  }

  /**
   * Not forwarded to any hook.
   */
  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override public final void onActivityCreated(Activity activity, Bundle bundle) {
    activityCreated(activity);
  }

  @Override public final void onActivityResumed(Activity activity) {
    activityResumed(activity);
  }

  @Override public final void onActivityStopped(Activity activity) {
    activityStopped(activity);
    startedActivities.remove(activity);
    // For example, with two activities started, stopping one leaves size 1 and no transition;
    // stopping the second reaches 0.
    if (startedActivities.size() == 0) {
      background = true;
      enterBackground();
    }
  }

  @Override public final void onActivityDestroyed(Activity activity) {
    activityDestroyed(activity);
    // Destroying the last activity after it stopped fires this, while destroying one activity
    // behind another still-started one does not.
    if (startedActivities.size() == 0) {
      onAllActivitiesDestroyed();
    }
  }

  protected void activityCreated(Activity activity) {

  }

  protected void activityResumed(Activity activity) {

  }

  protected void activityStopped(Activity activity) {

  }

  public void activityStarted(Activity activity) {

  }

  public void activityPaused(Activity activity) {

  }

  public void activityDestroyed(Activity activity) {

  }

  protected void enterForeground() {

  }

  protected void enterBackground() {

  }

  protected void onAllActivitiesDestroyed() {
  }
}

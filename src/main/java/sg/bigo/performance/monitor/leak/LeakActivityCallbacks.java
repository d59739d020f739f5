/*
 * On each activity destroy, wraps the activity in a weak TrackedReference under a random UUID key
 * and stores it in LeakMonitor.trackedObjects. When detection or reporting is enabled, it lazily
 * starts a handler thread and schedules LeakMonitor.checkTask five seconds later. Any pending
 * check is removed before posting, so a burst of destroys yields one check five seconds after the
 * last destroy.
 */
package sg.bigo.performance.monitor.leak;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.UUID;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.app.ActivityTracker;

final class LeakActivityCallbacks extends ActivityTracker {

  final LeakMonitor monitor;

  LeakActivityCallbacks(LeakMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public final void activityDestroyed(Activity activity) {
    // A random key keeps entries distinct even for repeated instances of the same class.
    String key = UUID.randomUUID().toString();
    // Registered with the shared queue so LeakCheckTask can learn which activities were collected.
    TrackedReference reference =
        new TrackedReference(activity, key, activity.getClass().getName(),
            LeakMonitor.referenceQueue);
    LeakMonitor.trackedObjects.put(key, reference);

    if (FeatureSwitch.isDetectEnabled() || FeatureSwitch.isReportEnabled()) {
      // The thread and handler are created on first need and then reused; lifecycle callbacks
      // arrive on the main thread, so these checks run on one thread.
      if (LeakMonitor.handlerThread == null) {
        LeakMonitor.handlerThread = new HandlerThread("LeakMonitor-detect");
        LeakMonitor.handlerThread.start();
      }
      if (LeakMonitor.handler == null) {
        LeakMonitor.handler = new Handler(LeakMonitor.handlerThread.getLooper());
      }
      if (!LeakMonitor.scheduled) {
        // Check for leaks a while after the last destroyed activity.
        LeakMonitor.handler.removeCallbacks(LeakMonitor.checkTask);
        // For example, destroys at 0 s and 3 s leave a single check at 8 s.
        LeakMonitor.handler.postDelayed(LeakMonitor.checkTask, 5000L);
      }
    }
  }
}

/*
 * Runs on the leak handler thread. It forces garbage collection and finalization, then drains the
 * reference queue to drop each tracked activity that was collected. It dispatches a LeakStat with
 * event type 3 for each activity still tracked, then empties the map so each destroyed activity is
 * reported at most once.
 */
package sg.bigo.performance.monitor.leak;

import android.util.Log;

import sg.bigo.performance.event.EventCenter;

final class LeakCheckTask implements Runnable {

  @Override public final void run() {
    // Collect, pause, finalize and collect again, so weak references to unreachable activities are
    // cleared and enqueued before the queue is polled.
    Runtime.getRuntime().gc();
    try {
      Thread.sleep(100);
    } catch (InterruptedException ignored) {
      throw new AssertionError();
    }
    System.runFinalization();
    Runtime.getRuntime().gc();

    TrackedReference ref;
    while ((ref = (TrackedReference) LeakMonitor.referenceQueue.poll()) != null) {
      Log.d("LeakMonitor", "remove " + ref.className);
      LeakMonitor.trackedObjects.remove(ref.key);
    }

    for (TrackedReference leaked : LeakMonitor.trackedObjects.values()) {
      // Still reachable after GC, report it as a leak.
      LeakStat stat = new LeakStat(leaked.className);
      EventCenter.dispatch(3, stat);
    }
    // Reported entries are not checked again on later runs.
    LeakMonitor.trackedObjects.clear();
  }
}

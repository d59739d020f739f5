/*
 * Holds the static state shared by the leak-tracking classes. The reference queue and
 * key-to-reference map are filled on activity destroy and drained by LeakCheckTask, and the lazily
 * created handler thread runs the check. isReady registers LeakActivityCallbacks only when the
 * leak switch is on and reports whether it did; it needs PerfContext.init to have run first.
 */
package sg.bigo.performance.monitor.leak;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.base.Monitor;

public final class LeakMonitor extends Monitor {

  static final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
  /**
   * A concurrent map because entries are added from lifecycle callbacks and read and removed on
   * the handler thread.
   */
  static final Map<String, TrackedReference> trackedObjects = new ConcurrentHashMap<>();
  static Handler handler;
  static HandlerThread handlerThread;
  static boolean scheduled = false;
  static Runnable checkTask = new LeakCheckTask();

  @Override public final boolean isReady() {
    if (FeatureSwitch.leakMonitorEnabled) {
      // Each call with the switch on registers another callbacks instance.
      PerfContext.registerCallbacks(new LeakActivityCallbacks(this));
      return true;
    } else {
      return false;
    }
  }

}

/*
 * Delivers monitor events to registered listeners off the caller's thread. dispatch queues a
 * DispatchTask on a single-thread executor, which calls each listener with the type and event.
 * With one worker, events are delivered in dispatch order and listeners never run concurrently
 * with each other.
 */
package sg.bigo.performance.event;

import android.support.annotation.RestrictTo;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.bigo.performance.base.MonitorEvent;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public final class EventCenter {

  /**
   * A copy-on-write set: duplicate listeners are ignored, and listeners may be added while a
   * delivery is iterating.
   */
  static final Set<MonitorEventListener> listeners = new CopyOnWriteArraySet<>();

  private static ExecutorService executor = Executors.newFixedThreadPool(1);

  public static void addListener(MonitorEventListener listener) {
    // Null listeners are dropped silently.
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public static void dispatch(int type, MonitorEvent event) {
    executor.execute(new DispatchTask(type, event));
  }
}

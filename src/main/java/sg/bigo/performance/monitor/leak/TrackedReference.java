/*
 * Weak reference to a destroyed activity that also carries its map key and class name. Once the
 * referent is collected and gone, the checker can still remove the map entry and name the class.
 */
package sg.bigo.performance.monitor.leak;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class TrackedReference extends WeakReference<Object> {

  public final String key;
  public final String className;

  TrackedReference(Object referent, String key, String className,
      ReferenceQueue<Object> queue) {
    // The queue receives this reference once its referent is collected.
    super(referent, queue);
    this.key = key;
    this.className = className;
  }
}

/*
 * Callback for dispatched monitor events; EMPTY is a shared listener that ignores them.
 */
package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

public interface MonitorEventListener {
  MonitorEventListener EMPTY = new NoopEventListener();

  void onEvent(int type, MonitorEvent event);
}

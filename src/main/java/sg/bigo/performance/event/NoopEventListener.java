/*
 * Listener whose onEvent does nothing; it backs MonitorEventListener.EMPTY.
 */
package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

final class NoopEventListener implements MonitorEventListener {
  @Override public final void onEvent(int type, MonitorEvent event) {
  }
}

package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

/**
 * Delivers one event to every registered listener on the dispatch executor.
 */
final class DispatchTask implements Runnable {

  final int type;
  final MonitorEvent event;

  DispatchTask(int type, MonitorEvent event) {
    this.type = type;
    this.event = event;
  }

  @Override public final void run() {
    // The set is copy-on-write, so additions from other threads do not disturb this iteration.
    for (MonitorEventListener listener : EventCenter.listeners) {
      listener.onEvent(type, event);
    }
  }
}

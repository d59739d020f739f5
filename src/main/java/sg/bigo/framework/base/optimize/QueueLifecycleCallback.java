/*
 * Maps activity lifecycle events onto the queue hook's pending flag: the foreground event holds
 * work back, and the all-destroyed event releases it.
 */
package sg.bigo.framework.base.optimize;

import sg.bigo.common.ui.ActivityTracker;

final class QueueLifecycleCallback extends ActivityTracker{

    final QueueHook controller;

    QueueLifecycleCallback(QueueHook controller) {
        this.controller = controller;
    }

    @Override
    final protected void onForeground() {
        controller.setPending(true);
    }

    @Override
    final protected void onAllDestroyed() {
        controller.setPending(false);
    }
}

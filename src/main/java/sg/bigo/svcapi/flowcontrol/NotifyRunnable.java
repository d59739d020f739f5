/*
 * Handler task that clears the list's pending flag so a later delayed post can be scheduled,
 * removes queued copies of itself, and reads the last level.
 */
package sg.bigo.svcapi.flowcontrol;

import sg.bigo.svcapi.util.BigoHandlers;

final class NotifyRunnable implements Runnable {
    final FlowControllList list;

    NotifyRunnable(final FlowControllList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.mIfScheduled = false;
        BigoHandlers.getOtherHandler().removeCallbacks(this);
        int prop = this.list.mLastProp;
    }
}

/*
 * Used only in unit-test mode and run on a new thread, it waits two seconds and then reads the
 * list's last recorded fill level.
 */
package sg.bigo.svcapi.flowcontrol;

final class DelayedNotifyRunnable implements Runnable {
    final FlowControllList list;

    DelayedNotifyRunnable(final FlowControllList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (Exception exception) {
        }
        int prop = this.list.mLastProp;
    }
}

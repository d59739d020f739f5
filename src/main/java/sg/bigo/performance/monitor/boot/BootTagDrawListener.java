/*
 * Finishes a normal boot when the 1x1 tag view added to the end activity reports its last draw,
 * stamping t2 and dispatching the stat. The ended guard allows one report only and suppresses it
 * once monitoring was stopped or all activities were destroyed.
 */
package sg.bigo.performance.monitor.boot;

import android.os.SystemClock;

import sg.bigo.performance.event.EventCenter;

final class BootTagDrawListener implements BootTagView.LastDrawListener {
    final BootMonitor monitor;

    BootTagDrawListener(BootMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onLastDraw() {
        if (!monitor.ended) {
            monitor.stat.t2 = SystemClock.elapsedRealtime();
            monitor.ended = true;
            monitor.stat.endType = BootStat.END_TYPE_NORMAL;
            monitor.stat.appStartTime = monitor.startTime;
            monitor.stat.end();
            EventCenter.dispatch(5, monitor.stat);
            BootStat.sIsColdBoot = false;
            monitor.stat = new BootStat();
        }
    }
}

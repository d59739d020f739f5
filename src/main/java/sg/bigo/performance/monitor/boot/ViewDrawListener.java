/*
 * Finishes a normal boot when a matched fragment's view first draws, setting t1 and t2 to the same
 * moment. It then dispatches the stat, marks the next report warm and swaps in a fresh BootStat.
 * It removes itself on its first call even if the monitor had already ended, so it runs once.
 */
package sg.bigo.performance.monitor.boot;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import sg.bigo.performance.event.EventCenter;

final class ViewDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BootMonitor monitor;
    final View view;

    ViewDrawListener(BootMonitor monitor, View view) {
        this.monitor = monitor;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        if (!monitor.ended) {
            monitor.stat.t1 = SystemClock.elapsedRealtime();
            monitor.stat.t2 = SystemClock.elapsedRealtime();
            monitor.ended = true;
            monitor.stat.endType = BootStat.END_TYPE_NORMAL;
            monitor.stat.appStartTime = monitor.startTime;
            monitor.stat.end();
            EventCenter.dispatch(5, monitor.stat);
            BootStat.sIsColdBoot = false;
            monitor.stat = new BootStat();
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

/*
 * Stamps t1 when the end activity's decor view is about to draw for the first time, then
 * unregisters so later frames can't overwrite it; returning true lets that frame draw.
 */
package sg.bigo.performance.monitor.boot;

import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BootMonitor monitor;
    final FrameLayout layout;

    FirstDrawListener(BootMonitor monitor, FrameLayout layout) {
        this.monitor = monitor;
        this.layout = layout;
    }

    @Override
    public final boolean onPreDraw() {
        monitor.stat.t1 = SystemClock.elapsedRealtime();
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

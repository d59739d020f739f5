package sg.bigo.performance.monitor.boot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A 1x1 view added last to the end page's content, so its first draw tells that the page has
 * drawn; each draw is passed to the listener.
 */
final class BootTagView extends View {

    interface LastDrawListener {
        void onLastDraw();
    }

    private LastDrawListener lastDrawListener;

    BootTagView(Context context) {
        super(context);
        // A View with willNotDraw set skips onDraw. Clearing the flag makes onDraw run, and with
        // it the listener.
        setWillNotDraw(false);
    }

    final void setLastDrawListener(LastDrawListener listener) {
        this.lastDrawListener = listener;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Called on every draw, not just the first; a listener that wants the first draw must
        // ignore repeats.
        if (lastDrawListener != null) {
            lastDrawListener.onLastDraw();
        }
    }
}

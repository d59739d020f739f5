/*
 * Each frame ends the sampler's current run. While collecting is true, it starts a new run and
 * posts itself again 300 ms later, so a run lasts until the next callback, which comes late when
 * the thread is blocked.
 */
package sg.bigo.performance.monitor.block;

import android.view.Choreographer;

final class ChoreographerFrameCallback implements Choreographer.FrameCallback {

    final BlockCollector collector;

    ChoreographerFrameCallback(BlockCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (collector.sampler.isRunning()) {
            collector.sampler.stop();
        }
        if (collector.collecting) {
            collector.sampler.start();
            collector.choreographer.postFrameCallbackDelayed(this, 300);
        }
    }
}

/*
 * Drives the sampler from frame callbacks. start registers a callback with the calling thread's
 * Choreographer; on each frame the callback ends the previous sampling run and starts a new one,
 * then posts itself again after 300 ms while collecting is true. stop only clears the flag, so the
 * chain ends at the next callback.
 */
package sg.bigo.performance.monitor.block;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Choreographer;

public final class BlockCollector {

    boolean collecting = false;

    AbstractStackSampler sampler;

    Choreographer choreographer;

    public BlockCollector(AbstractStackSampler sampler) {
        this.sampler = sampler;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void start() {
        if (!collecting) {
            collecting = true;
            try {
                choreographer = Choreographer.getInstance();
            } catch (Throwable throwable) {
                Log.e("BlockCollector", "Choreographer instance created failed : " + throwable.getMessage());
                choreographer = null;
            }
            if (choreographer != null) {
                choreographer.postFrameCallback(new ChoreographerFrameCallback(this));
            }
        }
    }

    public final void stop() {
        collecting = false;
    }


}

/*
 * A single worker thread that runs sample processing in the order it was submitted, off the
 * sampler thread.
 */
package sg.bigo.performance.monitor.block;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BlockExecutor {

    public static final Executor executor = Executors.newSingleThreadExecutor();
}

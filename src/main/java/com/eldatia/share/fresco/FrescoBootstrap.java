/*
 * Starts Fresco lazily, exactly once, with the configuration from PipelineFactory. It then gives
 * access to the resulting image pipeline, and every FrescoHelper entry point goes through here
 * first.
 */
package com.eldatia.share.fresco;

import com.facebook.drawee.backends.pipeline.Fresco;
import sg.bigo.common.AppContextHolder;

public final class FrescoBootstrap {

    /**
     * The registry the pipeline's caches trim through; the app feeds it the system's trim levels.
     */
    public static final MemoryTrimmableRegistry memoryRegistry = new MemoryTrimmableRegistry();

    private static final Object LOCK = new Object();

    private static boolean initialized = false;

    /**
     * Runs under LOCK, so concurrent callers cannot both build the pipeline. A RuntimeException is
     * printed and leaves initialized false, so the next call tries again.
     */
    public static void ensureInitialized() {
        synchronized (LOCK) {
            if (!initialized) {
                try {
                    Fresco.initialize(AppContextHolder.getContext(), PipelineFactory.getPipeline(
                            AppContextHolder.getContext(), memoryRegistry));
                    initialized = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Initializes on demand, so callers may use the returned pipeline without a separate setup
     * call.
     */
    public static com.facebook.imagepipeline.core.ImagePipeline getPipelineFactory() {
        ensureInitialized();
        return Fresco.getImagePipeline();
    }

}

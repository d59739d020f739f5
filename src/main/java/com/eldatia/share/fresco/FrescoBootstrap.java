package com.eldatia.share.fresco;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.eldatia.share.application.unit.UiAfterFirstShowUnit;
import sg.bigo.common.AppContextHolder;

public final class FrescoBootstrap {

    private static final Object LOCK = new Object();

    private static boolean initialized = false;

    /**
     * The lock makes the one-time pipeline build and initialization happen at most once across
     * threads.
     */
    public static void ensureInitialized() {
        synchronized (LOCK) {
            if (!initialized) {
                try {
                    Fresco.initialize(AppContextHolder.getContext(), PipelineFactory.getPipeline(
                            AppContextHolder.getContext(), UiAfterFirstShowUnit.memoryRegistry));
                    // Set only after success, so a RuntimeException leaves it false and the next
                    // call retries.
                    initialized = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static com.facebook.imagepipeline.core.ImagePipeline getPipelineFactory() {
        // Every access triggers initialization first, so callers need no separate setup step.
        ensureInitialized();
        return Fresco.getImagePipeline();
    }

}

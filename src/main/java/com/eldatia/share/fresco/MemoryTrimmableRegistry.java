/*
 * Collects the pipeline's memory-trimmable caches and trims all of them when the app passes in an
 * Android trim level. Registration comes from the pipeline, which gets this registry through
 * PipelineFactory. The trim calls come from the app through FrescoBootstrap.memoryRegistry.
 */
package com.eldatia.share.fresco;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import sg.bigo.log.LogDelegate;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MemoryTrimmableRegistry implements com.facebook.common.memory.MemoryTrimmableRegistry {

    /**
     * A copy-on-write list lets caches register or unregister while a trim is iterating. Each trim
     * walks a snapshot of the list.
     */
    private final CopyOnWriteArrayList<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<>();

    /**
     * Maps the level to a trim type. For example, 80 (complete) and 40 give the backgrounded type,
     * while 15 (critical) and 20 (UI hidden) give the foreground low-memory type. Levels under 10,
     * such as 5, trim nothing.
     */
    public final void trim(final int level) {
        MemoryTrimType trimType = null;
        if (level >= 40) { // TRIM_MEMORY_BACKGROUND and above
            trimType = MemoryTrimType.OnAppBackgrounded;
        } else if (level >= 10) { // TRIM_MEMORY_RUNNING_LOW and above
            trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
        }
        if (trimType != null) {
            LogDelegate.debug("ContainerTrimmable", "trimming cache ratio:" + trimType.getSuggestedTrimRatio());
            for (final MemoryTrimmable trimmable : trimmables) {
                trimmable.trim(trimType);
            }
        }
    }

    @Override
    public final void registerMemoryTrimmable(final MemoryTrimmable element) {
        // Duplicates are not filtered, so a cache registered twice is trimmed twice. Unregistering
        // removes one occurrence.
        trimmables.add(element);
    }

    @Override
    public final void unregisterMemoryTrimmable(final MemoryTrimmable element) {
        trimmables.remove(element);
    }

}

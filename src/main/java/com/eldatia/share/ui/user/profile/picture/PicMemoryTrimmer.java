/*
 * Lazily created singleton that owns one PicImageCache. It halves that cache only when notified of
 * system low memory while the app is in the foreground, and ignores every other trim type.
 */
package com.eldatia.share.ui.user.profile.picture;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

import sg.bigo.common.AppContextHolder;

public final class PicMemoryTrimmer implements MemoryTrimmable {
    private static PicMemoryTrimmer instance;
    private PicImageCache cache;

    public static PicMemoryTrimmer getInstance() {
        if (instance == null) {
            instance = new PicMemoryTrimmer();
        }
        return instance;
    }

    private PicMemoryTrimmer() {
        // The budget is one eighth of the maximum heap, and the cache gets a third of it. For
        // example, a 192 MiB heap gives 24 MiB, so the cache limit is 8 MiB expressed in bytes.
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new PicImageCache(AppContextHolder.getContext(), size / 3);
    }

    @Override
    public final void trim(MemoryTrimType trimType) {
        switch (trimType) {
            case OnSystemLowMemoryWhileAppInForeground:
                if (instance != null) {
                    cache.trimCache();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

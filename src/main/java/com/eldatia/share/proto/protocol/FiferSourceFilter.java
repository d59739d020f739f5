/*
 * Removes list entries whose fiferSource() value this filter has already seen, and records every
 * new value in a set that lasts across calls until clear() runs. Each later batch of providers is
 * therefore deduplicated against all earlier batches, not just against itself.
 */
package com.eldatia.share.proto.protocol;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.bigo.common.CollectionUtils;

public final class FiferSourceFilter {
    private final Set<Object> fiferSources = new HashSet<>();

    /**
     * 去重列表
     *
     * @param fiferSourceProviders 需要去重
     * @param <T>                  数据源类型
     */
    public final <T extends FiferSourceProvider> void removeDuplicates(List<T> fiferSourceProviders) {
        if(!CollectionUtils.isCollectionEmpty(fiferSourceProviders)) {
            synchronized (fiferSources) {
                final Iterator<T> it = fiferSourceProviders.iterator();
                while (it.hasNext()) {
                    T videoSummary = it.next();
                    // Null elements are skipped and stay in the list.
                    if (videoSummary != null) {
                        // Matching uses the equals and hashCode of fiferSource(). The first
                        // occurrence wins and later ones are removed in place, so the caller's
                        // list must support Iterator.remove.
                        if (fiferSources.contains(videoSummary.fiferSource())) {
                            it.remove();
                        } else {
                            fiferSources.add(videoSummary.fiferSource());
                        }
                    }
                }
            }
        }
    }

    public final void clear() {
        synchronized (fiferSources) {
            if (fiferSources != null) {
                fiferSources.clear();
            }
        }
    }
}

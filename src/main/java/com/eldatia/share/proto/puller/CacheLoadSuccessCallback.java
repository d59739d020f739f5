/*
 * Applies a successful cache read to its puller, but only while the puller holds no items yet.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

import java.util.ArrayList;

final class CacheLoadSuccessCallback implements ValueCallback2<ArrayList<VideoSimpleItem>> {

    final BaseCacheVideoPuller owner;

    CacheLoadSuccessCallback(BaseCacheVideoPuller owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(ArrayList<VideoSimpleItem> items) {
        // The flags are updated first, even when the cached list is empty or ends up discarded.
        owner.cacheLoading = false;
        owner.cacheLoaded = true;
        if (!CollectionUtils.isCollectionEmpty(items)) {
            LogDelegate.info("BaseCacheVideoPuller", owner.getCacheKey() + " apicache load size=" + items.size());
            // Items already present win: the cached list is ignored rather than merged.
            if (owner.items != null && owner.items.size() > 0) {
                LogDelegate.info("BaseCacheVideoPuller", owner.getCacheKey() + " network loaded");
            } else {
                // Duplicates are filtered before loading. The hash of the same list is then
                // recorded, so an unchanged list is not written back on the next refresh.
                owner.filterDuplicates(true, items);
                owner.loadItems(items, false);
                owner.cacheHash = BaseCacheVideoPuller.computeListHash(items);
            }
        }
    }
}

/*
 * Receives the nearby list read from ApiCache and shows it only while the owner's feed is still
 * empty, so a network page that arrived first is not replaced by cached data. Null or empty cache
 * results are ignored without logging.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoDistanceItem;
import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

final class NearbyCacheHitCallback implements ValueCallback2 {
    final NearbyVideoPuller owner;

    NearbyCacheHitCallback(NearbyVideoPuller nearbyVideoPuller) {
        this.owner = nearbyVideoPuller;
    }

    @Override
    public final void accept(Object obj) {
        ArrayList cachedItems = (ArrayList) obj;
        if (CollectionUtils.isCollectionEmpty(cachedItems)) {
            return;
        }
        NearbyVideoPuller nearbyVideoPuller = this.owner;
        String cacheKey = this.owner.getCacheKey();
        int size = cachedItems.size();
        StringBuilder sb = new StringBuilder();
        sb.append(cacheKey);
        sb.append(" apicache load size=");
        sb.append(size);
        LogDelegate.info(NearbyVideoPuller.TAG, sb.toString());
        // Cached items are only shown when nothing has been loaded from the network yet.
        if (!(this.owner.items != null && this.owner.items.size() > 0)) {
            ArrayList<VideoDistanceItem> distanceItems = new ArrayList<>();
            Iterator it = cachedItems.iterator();
            while (it.hasNext()) {
                VideoSimpleItem videoSimpleItem = (VideoSimpleItem) it.next();
                // The cache is read with the ArrayList<VideoSimpleItem> type, so plain items are
                // wrapped in VideoDistanceItem to match the feed type. Items that already are
                // VideoDistanceItem are kept as they are.
                if (videoSimpleItem instanceof VideoDistanceItem) {
                    distanceItems.add((VideoDistanceItem) videoSimpleItem);
                } else {
                    distanceItems.add(new VideoDistanceItem(videoSimpleItem));
                }
            }
            // The false flag marks this as a non-reload load.
            nearbyVideoPuller.loadItems(distanceItems, false);
            return;
        }
        // The feed already has items, so the cached list is discarded and only logged.
        String cacheKey2 = this.owner.getCacheKey();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(cacheKey2);
        sb2.append(" network loaded");
        LogDelegate.info(NearbyVideoPuller.TAG, sb2.toString());
    }
}

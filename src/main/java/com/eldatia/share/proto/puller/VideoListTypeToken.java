/*
 * Gson TypeToken capturing the generic type ArrayList<VideoSimpleItem>, passed to ApiCache.get as
 * the type of the cached nearby list.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.ArrayList;

final class VideoListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<VideoSimpleItem>> {
    final NearbyVideoPuller owner;

    VideoListTypeToken(NearbyVideoPuller nearbyVideoPuller) {
        this.owner = nearbyVideoPuller;
    }
}

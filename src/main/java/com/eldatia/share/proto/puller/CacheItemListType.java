/*
 * Gson TypeToken subclass that captures the ArrayList<VideoSimpleItem> type, so the cached list
 * can be read back with its element type.
 */
package com.eldatia.share.proto.puller;

import com.google.gson.reflect.TypeToken;
import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.ArrayList;

final class CacheItemListType extends TypeToken<ArrayList<VideoSimpleItem>> {

    final BaseCacheVideoPuller owner;

    CacheItemListType(BaseCacheVideoPuller owner) {
        this.owner = owner;
    }
}

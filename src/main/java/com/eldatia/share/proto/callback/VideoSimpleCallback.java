/*
 * Callback receiving VideoSimpleItem lists tagged with a byte index plus a string map of reserve
 * values, or an error code.
 */
package com.eldatia.share.proto.callback;

import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.List;
import java.util.Map;

public interface VideoSimpleCallback {

    void onVideoSimpleLoaded(byte index,
                              List<VideoSimpleItem> items,
                              Map<String, String> reserve);

    void onError(int errorCode);

}

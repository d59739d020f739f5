/*
 * Callback receiving VideoDistanceItem results with the last post id, or an error code.
 */
package com.eldatia.share.proto.callback;

import com.eldatia.share.proto.model.VideoDistanceItem;

import java.util.List;

public interface VideoDistanceCallback {

    void onVideoDistanceLoaded(long lastPostId, List<VideoDistanceItem> posts);

    void onError(int errorCode);

}

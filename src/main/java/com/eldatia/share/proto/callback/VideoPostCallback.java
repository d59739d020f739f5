/*
 * Callback receiving VideoPost lists tagged with a byte index, or an error code.
 */
package com.eldatia.share.proto.callback;

import com.eldatia.share.proto.VideoPost;

import java.util.List;

public interface VideoPostCallback {

    void onVideoPostsLoaded(byte index, List<VideoPost> posts);

    void onError(int errorCode);

}

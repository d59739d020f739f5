/*
 * Forwards loaded video posts or an error code to the wrapped VideoPostCallback through
 * CallbackPoster, then clears its reference so later calls pass null.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.utils.CallbackPoster;

import java.util.List;

public final class VideoPostCallbackWrapper implements VideoPostCallback {

    private VideoPostCallback listener;

    public VideoPostCallbackWrapper(VideoPostCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onVideoPostsLoaded(byte resCode, List<VideoPost> postInfos) {
        // Map atInfos out.
        if (postInfos != null) {
            // Each post's atInfos is filled from getAtInfo before posting. A null list skips this
            // step and is passed on as null.
            for (VideoPost postInfo : postInfos) {
                postInfo.atInfos = postInfo.getAtInfo();
            }
        }

        CallbackPoster.postVideoList(listener, resCode, postInfos);
        listener = null;
    }

    @Override
    public final void onError(int resCode) {
        CallbackPoster.postVideoStatus(listener, resCode);
        listener = null;
    }
}

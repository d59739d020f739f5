/*
 * Callback for a post fetch that passes loaded posts to the presenter, then asks it for the follow
 * states of the collected poster uids. On failure it forwards the error code instead. It reaches
 * the presenter through the FetchPostsTask that created it, and does nothing when that presenter
 * is null.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.List;

final class VideoListCallback implements VideoPostCallback {
    final FetchPostsTask fetchTask;

    VideoListCallback(FetchPostsTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public final void onVideoPostsLoaded(byte from, List<VideoPost> posts) {
        if (fetchTask.poxy.presenter != null) {
            fetchTask.poxy.presenter.onPostsLoaded(posts);
            int size = posts.size();
            List<Integer> uids = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
            	// every entry takes the first post's poster
                uids.add(posts.get(0).poster_uid);
            }
            // The cast to Integer selects List.remove(Object), which drops the first entry equal
            // to the session uid rather than the element at that index; any later duplicates stay
            // in the list.
            uids.remove((Integer) UserSession.getUid());
            fetchTask.poxy.presenter.requestFollowStates(uids);
        }
    }

    @Override
    public final void onError(int errorCode) {
        if (fetchTask.poxy.presenter != null) {
            fetchTask.poxy.presenter.onLoadFailed(errorCode);
        }
    }
}

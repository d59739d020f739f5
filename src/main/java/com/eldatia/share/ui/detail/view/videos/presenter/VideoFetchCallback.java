/*
 * Handles posts returned by a fetch-by-id request. It first checks that the activity is still
 * alive and an item is current. It then keeps only posts not yet in the presenter's post cache,
 * binds each one to the first detail item with the same video id and caches it, and finally asks
 * for the follow relations of the posters. Null or empty results are logged and dropped.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class VideoFetchCallback implements VideoPostCallback {

    final FetchByIdRunnable owner;

    VideoFetchCallback(final FetchByIdRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoPostsLoaded(final byte type, final List<VideoPost> posts) {
        if (owner.presenter.activity.isFinished() || owner.presenter.activity.isFinishing()) {
            LogDelegate.info("DetailPresenterImp", "getById return but activity finish");
            return;
        }

        if (owner.presenter.currentItem == null) {
            LogDelegate.error("DetailPresenterImp", "getById return but view is null");
            return;
        }

        if (posts == null || posts.size() <= 0) {
            if (posts == null) {
                LogDelegate.warn("DetailPresenterImp", "data is null");
            } else {
                LogDelegate.warn("DetailPresenterImp", "no data");
            }
            return;
        }

        final List<VideoPost> data = new ArrayList<VideoPost>(3);
        for (final VideoPost post : posts) {
            // Example: posts with ids 1 and 2 arrive and post 1 is already cached, so only post 2
            // continues.
            if (!owner.presenter.postCache.containsKey(post.post_id)) {
                data.add(post);
            }
        }

        for (VideoPost post : data) {
            // A post that matches no item is neither cached nor bound, but its poster uid is still
            // included in the relation request below.
            for (VideoDetailView item : owner.presenter.comments) {
                if (post.post_id == item.getVideoId()) {
                    owner.presenter.postCache.put(post.post_id, post);
                    owner.presenter.bindPostView(item, post);
                    break;
                }
            }
        }

        if (data.size() > 0) {
            final List<Integer> uids = new ArrayList<Integer>(data.size());
            final List<Integer> musicIds = new ArrayList<Integer>(data.size());
            for (final VideoPost post : data) {
                uids.add(post.poster_uid);
                final int musicId = post.getPosterMusicId();
                if (musicId > 0) {
                    musicIds.add(musicId);
                }
            }
            // The owner's position is sent with the request and comes back into the follow button
            // updates.
            DetailPresenterImp.fetchFollowRelations(owner.presenter, uids, owner.position);
        }
    }

    @Override
    public void onError(final int reason) {
        LogDelegate.error("DetailPresenterImp", "getById fail " + reason);
    }

}

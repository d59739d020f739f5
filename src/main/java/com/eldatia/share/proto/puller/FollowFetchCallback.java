/*
 * Folds a follow-feed response into the FollowVideoPuller that requested it, through the paging
 * state the two share: offset, lastPostTime, scoreParams and the PullThrottle. A non-empty list
 * advances the offset, refreshes the score range and, on reload, the anchor post time. It then
 * filters duplicates, records the load, appends the items and reports success. An empty list
 * reports success with a count of 0. An error reports failure and then marks the throttle as
 * failed.
 */
package com.eldatia.share.proto.puller;

import com.google.gson.Gson;
import com.eldatia.share.proto.callback.VideoSimpleCallback;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

final class FollowFetchCallback implements VideoSimpleCallback {
    final FollowVideoPuller puller;
    final VideoPuller.VideoPullListener listener;
    final boolean reload;

    FollowFetchCallback(FollowVideoPuller followVideoPuller, VideoPuller.VideoPullListener pullListener, boolean reload) {
        this.puller = followVideoPuller;
        this.listener = pullListener;
        this.reload = reload;
    }

    @Override
    public final void onVideoSimpleLoaded(byte isPageEnd, List<VideoSimpleItem> videoList, Map<String, String> otherParams) {
        LogDelegate.debug("FollowVideoPuller", "onGetVideoPostRecomSucceed size:" + videoList.size());
        if (CollectionUtils.isCollectionEmpty(videoList)) {
            this.puller.finishPull(listener, reload, 0);
            puller.pagination.markLoadSuccess(0);
        } else {
            // The offset moves by a fixed 20 whatever the batch size, so a reply of 7 items still
            // takes it from 20 to 40.
            puller.offset = puller.offset + 20;
            if (reload) {
                // On reload the first item's post_time becomes the lastPostTime that doPull sends
                // with every later page.
                puller.lastPostTime = videoList.get(0).post_time;
            }
            // The map is cleared before copying, so keys from an earlier page do not survive when
            // the server omits them.
            puller.scoreParams.clear();
            if (otherParams != null && !otherParams.isEmpty()) {
                puller.scoreParams.putAll(otherParams);
            }
            if (reload) {
                if (!puller.scoreParams.isEmpty()) {
                    Gson gson = new Gson();
                    String gsonStr = gson.toJson(puller.scoreParams);
                    // The range is saved only on reload and only when it is non-empty;
                    // getScoreParams reads it back when the in-memory map is empty.
                    PrefsHolder.userStatusPrefs.followScoreParams.set(gsonStr);
                }
            }
            // Filtering runs before the size is read, so the counts given to the throttle and to
            // finishPull reflect any removals.
            puller.filterDuplicates(reload, videoList);
            puller.pagination.markLoadSuccess(videoList.size());
            LogDelegate.info("FollowVideoPuller", "size from server: " + videoList.size());
            puller.loadItems(videoList, reload);
            this.puller.finishPull(this.listener, this.reload, videoList.size());
        }
    }

    @Override
    public final void onError(int errorCode) {
        LogDelegate.debug("FollowVideoPuller", "onGetVideoPostRecomFailed error:" + errorCode);
        puller.failPull(listener, errorCode, reload);
        puller.pagination.markLoadFail();
    }
}

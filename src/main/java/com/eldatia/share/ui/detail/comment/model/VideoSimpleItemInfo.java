package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.utils.PlaybackController;

/**
 * Exposes fields of a VideoSimpleItem through the PlaybackController getters. For example,
 * getPosterUid returns poster_uid. With no item, every getter returns 0, or null for the
 * event ids.
 */
public final class VideoSimpleItemInfo implements PlaybackController {

    private VideoSimpleItem videoItem;
    private boolean blacklisted = false;

    @Override
    public final void bind(Object item, boolean updateOnly) { }

    @Override
    public final boolean isBlacklisted() {
        // Set by markBlacklisted and cleared by setVideoItem.
        return this.blacklisted;
    }

    @Override
    public final long[] getEventIds() {
        return videoItem == null ? null : PostEventInfo.getEventIds(videoItem.eventInfo);
    }

    @Override
    public final void markBlacklisted() {
        this.blacklisted = true;
    }

    @Override
    public final long getPostId() {
        return videoItem == null ?  0 : videoItem.post_id;
    }

    @Override
    public final int getPosterUid() {
        return videoItem == null ?  0 : videoItem.poster_uid;
    }

    @Override
    public final int getMusicId() {
        return videoItem == null ?  0 : videoItem.getMusicId();
    }

    @Override
    public final int getCommentCount() {
        return videoItem == null ?  0 : videoItem.comment_count;
    }

    @Override
    public final long getSoundId() {
        return videoItem == null ?  0 : videoItem.getOriginSoundId();
    }

    public final void setVideoItem(VideoSimpleItem videoItem) {
        this.videoItem = videoItem;
        this.blacklisted = false;
    }
}

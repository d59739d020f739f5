package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.utils.PlaybackController;

/**
 * Exposes fields of a VideoSimpleItem through the PlaybackController getters. For example,
 * getVideoWidth returns poster_uid. With no item, every getter returns 0, or null for the
 * segments.
 */
public final class VideoSimpleItemInfo implements PlaybackController {

    private VideoSimpleItem videoItem;
    private boolean dirty = false;

    @Override
    public final void bind(Object item, boolean updateOnly) { }

    @Override
    public final boolean isPlaying() {
        // Returns the dirty flag: it is true after release2 and reset by setVideoItem.
        return this.dirty;
    }

    @Override
    public final long[] getSegments() {
        return videoItem == null ? null : PostEventInfo.getEventIds(videoItem.eventInfo);
    }

    @Override
    public final void release2() {
        this.dirty = true;
    }

    @Override
    public final long getPlayPosition() {
        return videoItem == null ?  0 : videoItem.post_id;
    }

    @Override
    public final int getVideoWidth() {
        return videoItem == null ?  0 : videoItem.poster_uid;
    }

    @Override
    public final int getVideoHeight() {
        return videoItem == null ?  0 : videoItem.getMusicId();
    }

    @Override
    public final int getBufferState() {
        return videoItem == null ?  0 : videoItem.comment_count;
    }

    @Override
    public final long getDuration() {
        return videoItem == null ?  0 : videoItem.getOriginSoundId();
    }

    public final void setVideoItem(VideoSimpleItem videoItem) {
        this.videoItem = videoItem;
        this.dirty = false;
    }
}

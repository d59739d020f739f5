/*
 * Pages VideoPost entries for one uid, ten at a time, using lastPostId as a cursor that
 * KkVideoPostPagingCallback advances after each reply. setUid must be called before pulling and
 * again after clear, because clear zeroes both uid and the cursor.
 */
package com.eldatia.share.proto.puller;

import android.support.annotation.Nullable;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.YYServiceUnboundException;

public class KkVideoPostPagingPuller extends BaseVideoPostPuller<VideoPost> {
    static final String TAG = KkVideoPostPagingPuller.class.getSimpleName();
    long lastPostId;
    private int uid;

    public final void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    protected final void clear() {
        super.clear();
        this.lastPostId = 0L;
        this.uid = 0;
    }

    @Override
    protected final void doPull(boolean reload, @Nullable VideoPuller.VideoPullListener videoPullListener) {
        // A reload starts from cursor 0, which is the first page.
        if (reload) {
            this.lastPostId = 0L;
        }
        try {
            VideoPostPuller.getBatchKKVideoPost(this.uid, (byte) 0, 10, this.lastPostId, new KkVideoPostPagingCallback(this, videoPullListener, reload));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            failPull(videoPullListener, 9, reload);
        }
    }

    /**
     * Only doPull is supported here, and this variant throws on every call.
     */
    @Override
    protected final void doPullWithParam(boolean reload, Object extraPullInfo, @Nullable VideoPuller.VideoPullListener videoPullListener) {
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public final void loadMore() {
    }

    @Override
    public final void refresh() {
    }
}

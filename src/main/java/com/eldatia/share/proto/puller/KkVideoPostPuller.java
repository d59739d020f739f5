/*
 * The lastPostId cursor is advanced by KkVideoPostPullCallback after each reply and is reset to 0
 * on reload or clear. clear also zeroes uid, so setUid has to be called again before the next
 * pull. Failures go through failPull with the same reload flag, whether the callback reports them
 * or the service is unbound, which uses code 9.
 */
package com.eldatia.share.proto.puller;

import android.support.annotation.Nullable;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.YYServiceUnboundException;

/**
 * Fetches VideoPost batches using uid, mode byte 1 and count 30 from lastPostId. loadMore and
 * refresh do nothing, and doPullWithParam is unsupported.
 */
public class KkVideoPostPuller extends BaseVideoPostPuller<VideoPost> {
    static final String TAG = KkVideoPostPuller.class.getSimpleName();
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
        // A reload restarts from the first batch.
        if (reload) {
            this.lastPostId = 0L;
        }
        try {
            VideoPostPuller.getBatchKKVideoPost(this.uid, (byte) 1, 30, this.lastPostId, new KkVideoPostPullCallback(this, reload, videoPullListener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            failPull(videoPullListener, 9, reload);
        }
    }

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

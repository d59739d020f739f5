/*
 * Drives like and unlike for a LikeHost. It updates the liked flag and host animations right away,
 * then sends at most one request at a time, guarded by pendingRequest, which LikeCallback and
 * UnlikeCallback clear. Like and unlike share a one-second throttle. Every action first checks
 * that a host is attached and that initBaseData returns true; detach drops the host so later calls
 * do nothing.
 */
package com.eldatia.share.ui.detail.view.base;

import android.content.Context;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.log.LogDelegate;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LikeHelper implements LikeView {

    private long lastLikeTimeMs;
    private LikeHost host;

    private AtomicBoolean liked = new AtomicBoolean(false);
    /**
     * Package-visible so the request callbacks can clear it.
     */
    AtomicBoolean pendingRequest = new AtomicBoolean(false);

    private static final long THROTTLE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    public LikeHelper(LikeHost host) {
        this.host = host;
    }

    @Override
    public final void onLikeClicked(Context context, boolean enableTwilightMode) {
        if (isHostReady()) {
            if (!enableTwilightMode) {
                PostReporter.setPostId(host.getVideoPost().post_id);
                // A visitor gets the login guide plus a LikeRetryCallback that later calls
                // publishLike(false); a null context skips this check.
                if (context != null && LoginUtils.showLoginGuideIfVisitor(context, 503)) {
                    VisitorOperationCache.register(context, new LikeRetryCallback(this));
                    return;
                }
                publishLike(false);
                return;
            }
            // The twilight path never shows the login guide; visitors are simply ignored.
            if (!UserSession.isVisitor()) {
                publishLike(true);
            }
        }
    }

    @Override
    public final boolean isLiked() {
        return this.liked.get();
    }

    @Override
    public final void setLiked(final boolean liked) {
        this.liked.set(liked);
    }

    @Override
    public final void cancelLike() {
        if (isHostReady() && tryAcquireThrottle()) {
            host.onDelLike();
            VideoPost videoPost = host.getVideoPost();
            long likeId = videoPost.likeIdByGetter;
            long postId = videoPost.post_id;
            // Masking to the low 32 bits makes the log show the value as unsigned.
            LogDelegate.debug("LikeHelper", "delLike: postId" + (0xffffffffL & postId));
            // With a post id of 0, the host has already been told through onDelLike and the
            // throttle slot is used up, but no state changes.
            if (postId != 0) {
                setLiked(false);
                host.startLikeAnimation(false);
                // getAndSet(true) claims the pending slot; if it was already set, no second
                // request goes out and the UI change stays.
                if (ChatUiHelper.isNetworkUnavailable() && !pendingRequest.getAndSet(true)) {
                    VideoPostPuller.deleteVideoObj((byte) 2, likeId, postId, null, 0, 0L,
                            new UnlikeCallback(this, postId, videoPost));
                }
            }
        }
    }

    private boolean isHostReady() {
        return host != null && host.initBaseData();
    }

    private boolean tryAcquireThrottle() {
        boolean acquired = true;
        // Example: a call accepted at 10,000 ms followed by one at 10,400 ms gives 400 < 1000, so
        // the second is refused and the stamp is kept; a call at 11,000 ms passes and moves the
        // stamp.
        if (System.currentTimeMillis() - this.lastLikeTimeMs < THROTTLE_INTERVAL_MS) {
            acquired = false;
        } else {
            this.lastLikeTimeMs = System.currentTimeMillis();
        }
        return acquired;
    }

    public final void publishLike(final boolean enableTwilightMode) {
        if (isHostReady() && tryAcquireThrottle()) {
            host.onPublishLike(enableTwilightMode);
            VideoPost videoPost = host.getVideoPost();
            int poster_uid = videoPost.poster_uid;
            // A uid of -1 is logged as 4294967295.
            LogDelegate.debug("LikeHelper", "setLike poisterUid" + (poster_uid & 0xffffffffL));
            setLiked(true);
            if (!enableTwilightMode) {
                host.startBigLikeAnimation();
            }
            host.startLikeAnimation(true);
            try {
                if (ChatUiHelper.isNetworkUnavailable() && !pendingRequest.getAndSet(true)) {
                    long postId = videoPost.post_id;
                    VideoPostPuller.publishLike(postId, poster_uid, null, new LikeCallback(this, postId, videoPost));
                }
            } catch (YYServiceUnboundException e) {
                setLiked(false);
                pendingRequest.set(false);
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void reset() {
        pendingRequest.set(false);
        setLiked(false);
        // Zeroing the stamp lets the next like or unlike pass the throttle at once.
        lastLikeTimeMs = 0;
    }

    @Override
    public final void detach() {
        this.host = null;
    }
}

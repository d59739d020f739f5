package com.eldatia.share.proto.puller;

import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.PostTypeUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

/**
 * Base for VideoSimpleItem lists. It always reports more pages and counts successful pulls.
 */
public abstract class BaseSimpleVideoPuller<T extends VideoSimpleItem> extends VideoPuller {
    protected final Set<Long> postIds = new HashSet<>();
    /**
     * Successful pulls since the last clear; sent with nearby requests as request_times.
     */
    private int pullCount = 0;

    @Override
    public final boolean hasMore() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void addItem(Parcelable parcelable) {
        VideoSimpleItem videoSimpleItem = (VideoSimpleItem) parcelable;
        if (isPostTypeSupported(videoSimpleItem)) {
            boolean z = false;
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((VideoSimpleItem) it.next()).post_id == videoSimpleItem.post_id) {
                    z = true;
                    break;
                }
            }
            if (z) {
                LogDelegate.debug("SimplePuller", "mVideoItems contains this item");
                return;
            }
            this.items.add(0, videoSimpleItem);
            notifyItemInserted((T) videoSimpleItem);
        }
    }

    @Override
    protected final boolean filterItem(Parcelable parcelable) {
        return isPostTypeSupported((VideoSimpleItem) parcelable);
    }

    /**
     * Sets comment_count on the first match and notifies only if the value changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentCount(long j, int i) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == j) {
                if (videoSimpleItem.comment_count != i) {
                    videoSimpleItem.comment_count = i;
                    break;
                }
                videoSimpleItem = null;
                break;
            }
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[0]);
        }
    }

    /**
     * Sets share_count (payload 1) and notifies only if the value changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateShareCount(long j, int i) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == j) {
                if (videoSimpleItem.share_count != i) {
                    videoSimpleItem.share_count = i;
                    break;
                }
                videoSimpleItem = null;
                break;
            }
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[]{1});
        }
    }

    private static boolean isPostTypeSupported(VideoSimpleItem videoSimpleItem) {
        return videoSimpleItem != null && PostTypeUtils.isSupportedType(videoSimpleItem.postType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void removeVideo(long j) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoSimpleItem videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == j) {
                it.remove();
                LogDelegate.debug("SimplePuller", "removeVideo find " + j);
                notifyItemRemoved((T) videoSimpleItem);
                return;
            }
        }
    }

    /**
     * Increments play_count on every item with this id; the last match is notified once.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increasePlayCount(long j) {
        VideoSimpleItem videoSimpleItem = null;
        // Keeps the matching item once found, so it is notified after the loop.
        for (VideoSimpleItem videoSimpleItem2 : (List<VideoSimpleItem>) this.items) {
            if (videoSimpleItem2 != null && videoSimpleItem2.post_id == j) {
                videoSimpleItem2.play_count += 1;
            } else {
                videoSimpleItem2 = videoSimpleItem;
            }
            videoSimpleItem = videoSimpleItem2;
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[0]);
        }
    }

    /**
     * Increments saveCount on the first match and notifies with payload 3.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increaseSaveCount(long j) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == j) {
                videoSimpleItem.saveCount++;
                break;
            }
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[]{3});
        }
    }

    /**
     * Copies like, share (from sharesCount) and save counts onto the matching item; notifies once
     * with payload 0 if any differed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updatePostCounts(VideoPost videoPost) {
        VideoSimpleItem videoSimpleItem = null;
        if (videoPost != null) {
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoSimpleItem videoSimpleItem2 = (VideoSimpleItem) it.next();
                if (videoSimpleItem2 != null && videoSimpleItem2.post_id == videoPost.post_id) {
                    if (videoSimpleItem2.like_count != videoPost.like_count) {
                        videoSimpleItem2.like_count = videoPost.like_count;
                        videoSimpleItem = videoSimpleItem2;
                    }
                    if (videoSimpleItem2.share_count != videoPost.sharesCount) {
                        videoSimpleItem2.share_count = videoPost.sharesCount;
                        videoSimpleItem = videoSimpleItem2;
                    }
                    if (videoSimpleItem2.saveCount != videoPost.saveCount) {
                        videoSimpleItem2.saveCount = videoPost.saveCount;
                        videoSimpleItem = videoSimpleItem2;
                    }
                    break;
                }
            }
            if (videoSimpleItem != null) {
                notifyItemChanged((T) videoSimpleItem, new int[]{0});
            }
        }
    }

    /**
     * Like count changes only on a transition: 0 to non-zero adds one; non-zero to 0 subtracts
     * one, never below 0. For example, like_count 0 with an unlike stays 0. -1 changes nothing but
     * still notifies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateLike(long j, long j2) {
        VideoSimpleItem videoSimpleItem = null;
        for (VideoSimpleItem videoSimpleItem2 : (List<VideoSimpleItem>) this.items) {
            if (videoSimpleItem2 != null && videoSimpleItem2.post_id == j) {
                if (j2 != -1) {
                    if (videoSimpleItem2.likeIdByGetter == 0 && j2 != 0) {
                        videoSimpleItem2.like_count = videoSimpleItem2.like_count + 1;
                    } else if (videoSimpleItem2.likeIdByGetter != 0 && j2 == 0) {
                        videoSimpleItem2.like_count = Math.max(videoSimpleItem2.like_count - 1, 0);
                    }
                    videoSimpleItem2.likeIdByGetter = j2;
                }
            } else {
                videoSimpleItem2 = videoSimpleItem;
            }
            videoSimpleItem = videoSimpleItem2;
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[]{2});
        }
    }

    /**
     * Sets checkStatus to 0 on matching items and notifies the last one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void resetCheckStatus(long j) {
        VideoSimpleItem videoSimpleItem = null;
        for (VideoSimpleItem videoSimpleItem2 : (List<VideoSimpleItem>) this.items) {
            if (videoSimpleItem2 != null && videoSimpleItem2.post_id == j) {
                videoSimpleItem2.checkStatus = 0;
            } else {
                videoSimpleItem2 = videoSimpleItem;
            }
            videoSimpleItem = videoSimpleItem2;
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[0]);
        }
    }

    /**
     * Updates the comment whose commentId is j2 on the first item with post_id j: sets the like
     * id, liked when j3 is non-zero, and the like count. Notifies whenever the item has comments,
     * even if no comment matched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentLike(long j, long j2, long j3, int i) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == j) {
                break;
            }
        }
        if (videoSimpleItem != null && !CollectionUtils.isCollectionEmpty(videoSimpleItem.comments)) {
            Iterator<VideoCommentItem> it2 = videoSimpleItem.comments.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                VideoCommentItem next = it2.next();
                if (next.commentId == j2) {
                    next.likeIdByGetter = j3;
                    next.isLikeStatus = j3 != 0;
                    next.likeCount = i;
                    break;
                }
            }
            if (videoSimpleItem != null) {
                notifyItemChanged((T) videoSimpleItem, new int[0]);
            }
        }
    }

    /**
     * Toggles follow on every item whose poster_uid equals the argument: payload 8 after unfollow,
     * 7 after follow.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void toggleFollow(int i) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoSimpleItem videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.poster_uid == i) {
                if (isBoolean((byte) videoSimpleItem.followType)) {
                    videoSimpleItem.unfollowPoster();
                    notifyItemChanged((T) videoSimpleItem, new int[]{8});
                } else {
                    videoSimpleItem.followPoster();
                    notifyItemChanged((T) videoSimpleItem, new int[]{7});
                }
            }
        }
    }

    /**
     * Removes already-seen ids in place (a refresh clears the set first) and logs the total and
     * removed counts; the webp count logged is always 0.
     */
    protected void filterDuplicates(boolean z, List<? extends VideoSimpleItem> list) {
        synchronized (this.postIds) {
            int size = list.size();
            if (z) {
                this.postIds.clear();
            }
            int i2 = 0;
            Iterator<? extends VideoSimpleItem> it = list.iterator();
            while (it.hasNext()) {
                VideoSimpleItem next = it.next();
                if (next != null) {
                    if (this.postIds.contains(next.post_id)) {
                        it.remove();
                        i2++;
                    } else {
                        this.postIds.add(next.post_id);
                    }
                }
            }
            Locale locale = Locale.US;
            LogDelegate.info("SimplePuller", String.format(locale, "total:(%d), webp(%d), exist(%d)", Integer.valueOf(size), Integer.valueOf(0), Integer.valueOf(i2)));
        }
    }

    @Override
    @CallSuper
    protected void clear() {
        super.clear();
        this.postIds.clear();
        // The pull count restarts, so the next request reports 0.
        this.pullCount = 0;
    }

    final int getPullCount() {
        return this.pullCount;
    }

    /**
     * The count increases only after the base success handling.
     */
    @Override
    protected final void notifySuccess(boolean z, int i) {
        super.notifySuccess(z, i);
        this.pullCount++;
    }

}

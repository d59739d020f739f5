package com.eldatia.share.proto.puller;

import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.utils.PostTypeUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.bigo.log.LogDelegate;

/**
 * Base for VideoPost lists. It never reports more pages and finds items by post_id for in-place
 * updates with change notifications.
 */
public abstract class BaseVideoPostPuller<T extends VideoPost> extends VideoPuller {
    private static final String TAG = BaseVideoPostPuller.class.getSimpleName();
    /**
     * post_ids already delivered, used to drop repeats across pages; cleared on refresh and by
     * clear().
     */
    private final Set<Long> postIds = new HashSet<>();

    /**
     * Does nothing for this list type.
     */
    @Override
    public final void updateCommentLike(long j, long j2, long j3, int i) {
    }

    @Override
    public final boolean hasMore() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void addItem(Parcelable parcelable) {
        prependPost((T) parcelable);
    }

    @Override
    protected final boolean filterItem(Parcelable parcelable) {
        return isPostTypeSupported((VideoPost) parcelable);
    }

    /**
     * Inserts at the front unless the type is unsupported or the post_id is already listed. The id
     * is also recorded, so later pages drop it.
     */
    @SuppressWarnings("unchecked")
    public final void prependPost(T t) {
        if (isPostTypeSupported(t)) {
            boolean z = false;
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((VideoPost) it.next()).post_id == t.post_id) {
                    z = true;
                    break;
                }
            }
            if (z) {
                LogDelegate.debug(TAG, "mVideoItems contains this item");
                return;
            }
            this.postIds.add(t.post_id);
            this.items.add(0, t);
            notifyItemInserted(t);
        }
    }

    /**
     * Removes the first item with this post_id and notifies; does nothing if none matches.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void removeVideo(long j) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoPost videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == j) {
                it.remove();
                LogDelegate.debug(TAG, "removeVideo find " + j);
                notifyItemRemoved((T) videoPost);
                return;
            }
        }
    }

    /**
     * Sets comment_count on the first match and notifies only if the value changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentCount(long j, int i) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == j) {
                if (videoPost.comment_count != i) {
                    videoPost.comment_count = i;
                    break;
                }
                videoPost = null;
                break;
            }
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[0]);
        }
    }

    /**
     * Sets sharesCount (payload 1) and notifies only if the value changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateShareCount(long j, int i) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == j) {
                if (videoPost.sharesCount != i) {
                    videoPost.sharesCount = i;
                    break;
                }
                videoPost = null;
                break;
            }
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[]{1});
        }
    }

    private static boolean isPostTypeSupported(VideoPost videoPost) {
        return videoPost != null && PostTypeUtils.isSupportedType(videoPost.post_type);
    }

    /**
     * Increments play_count on every post with this id; the last match is notified once after the
     * loop.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increasePlayCount(long j) {
        VideoPost videoPost = null;
        // Keeps the matching post once found, so it is notified after the loop.
        for (VideoPost videoPost2 : (List<VideoPost>) this.items) {
            if (videoPost2 != null && videoPost2.post_id == j) {
                videoPost2.play_count += 1;
            } else {
                videoPost2 = videoPost;
            }
            videoPost = videoPost2;
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[0]);
        }
    }

    /**
     * Increments saveCount on the first match and notifies with payload 3.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increaseSaveCount(long j) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == j) {
                videoPost.saveCount += 1;
                break;
            }
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[]{3});
        }
    }

    /**
     * Copies like, share and save counts onto the listed post with the same id. A single payload-0
     * notification is sent if any count differed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updatePostCounts(VideoPost videoPost) {
        VideoPost videoPost2 = null;
        if (videoPost != null) {
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoPost videoPost3 = (VideoPost) it.next();
                if (videoPost3 != null && videoPost3.post_id == videoPost.post_id) {
                    if (videoPost3.like_count != videoPost.like_count) {
                        videoPost3.like_count = videoPost.like_count;
                        videoPost2 = videoPost3;
                    }
                    if (videoPost3.sharesCount != videoPost.sharesCount) {
                        videoPost3.sharesCount = videoPost.sharesCount;
                        videoPost2 = videoPost3;
                    }
                    if (videoPost3.saveCount != videoPost.saveCount) {
                        videoPost3.saveCount = videoPost.saveCount;
                        videoPost2 = videoPost3;
                    }
                    break;
                }
            }
            if (videoPost2 != null) {
                notifyItemChanged((T) videoPost2, new int[]{0});
            }
        }
    }

    /**
     * j2 of -1 leaves counts unchanged but still notifies. 0 decrements like_count, any other
     * value increments it, then j2 is stored as likeIdByGetter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateLike(long j, long j2) {
        VideoPost videoPost = null;
        for (VideoPost videoPost2 : (List<VideoPost>) this.items) {
            if (videoPost2 != null && videoPost2.post_id == j) {
                if (j2 != -1) {
                    if (j2 == 0) {
                        videoPost2.like_count--;
                    } else {
                        videoPost2.like_count++;
                    }
                    videoPost2.likeIdByGetter = j2;
                }
            } else {
                videoPost2 = videoPost;
            }
            videoPost = videoPost2;
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[]{2});
        }
    }

    /**
     * Sets check_status to 0 on matching posts and notifies the last one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void resetCheckStatus(long j) {
        VideoPost videoPost = null;
        for (VideoPost videoPost2 : (List<VideoPost>) this.items) {
            if (videoPost2 != null && videoPost2.post_id == j) {
                videoPost2.check_status = 0;
            } else {
                videoPost2 = videoPost;
            }
            videoPost = videoPost2;
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[0]);
        }
    }

    /**
     * The argument is compared with poster_uid. Toggles follow on every post by that poster:
     * payload 8 after unfollow, 7 after follow.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void toggleFollow(int i) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoPost videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.poster_uid == i) {
                if (isBoolean(videoPost.getFollowType())) {
                    videoPost.unfollowPoster();
                    notifyItemChanged((T) videoPost, new int[]{8});
                } else {
                    videoPost.followPoster();
                    notifyItemChanged((T) videoPost, new int[]{7});
                }
            }
        }
    }

    /**
     * Removes posts whose ids were already seen, in place; a refresh forgets earlier ids first.
     * Null entries are kept. Guarded by postIds.
     */
    protected final void filterDuplicates(boolean z, List<VideoPost> list) {
        synchronized (this.postIds) {
            if (z) {
                this.postIds.clear();
            }
            Iterator<VideoPost> it = list.iterator();
            while (it.hasNext()) {
                VideoPost next = it.next();
                if (next != null) {
                    if (this.postIds.contains(next.post_id)) {
                        LogDelegate.debug(TAG, next.post_id + "is already exist");
                        it.remove();
                    } else {
                        this.postIds.add(next.post_id);
                    }
                }
            }
        }
    }

    @Override
    @CallSuper
    protected void clear() {
        super.clear();
        this.postIds.clear();
    }
}

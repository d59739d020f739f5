/*
 * Counterpart of the simple-item puller for full VideoPost entries. It keeps the inherited items
 * list in step with per-post events by finding entries by post_id, updating fields in place and
 * notifying with a small int payload, using the VideoPost field names sharesCount, post_type and
 * check_status. It reports no further pages and ignores comment-like updates. One postIds set is
 * shared between prependPost and filterDuplicates, so a post inserted at the head is dropped from
 * any later fetched page that repeats it, until a reload or clear.
 */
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

public abstract class BaseVideoPostPuller<T extends VideoPost> extends VideoPuller {
    private static final String TAG = BaseVideoPostPuller.class.getSimpleName();
    /**
     * Ids already in the feed, whether added by prependPost or by filterDuplicates. The set is
     * cleared on reload and in clear.
     */
    private final Set<Long> postIds = new HashSet<>();

    /**
     * Has no effect for this feed.
     */
    @Override
    public final void updateCommentLike(long postId, long commentId, long commentLikeId, int commentLikeCount) {
    }

    /**
     * Returns false, so this feed reports no further pages.
     */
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
     * Ignores null or unsupported posts and posts whose post_id is already in items. Otherwise it
     * records the id in postIds, inserts the post at index 0 and notifies the insertion. Recording
     * the id is what makes filterDuplicates drop this post if it arrives again in a page.
     */
    @SuppressWarnings("unchecked")
    public final void prependPost(T post) {
        if (isPostTypeSupported(post)) {
            boolean exists = false;
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((VideoPost) it.next()).post_id == post.post_id) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                LogDelegate.debug(TAG, "mVideoItems contains this item");
                return;
            }
            this.postIds.add(post.post_id);
            this.items.add(0, post);
            notifyItemInserted(post);
        }
    }

    /**
     * Removes only the first match, through the iterator, and notifies removal of that post.
     * postIds keeps the id.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void removeVideo(long postId) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoPost videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == postId) {
                it.remove();
                LogDelegate.debug(TAG, "removeVideo find " + postId);
                notifyItemRemoved((T) videoPost);
                return;
            }
        }
    }

    /**
     * Notifies with an empty payload only when comment_count of the first matching post actually
     * changes. An equal value or a missing post sends nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentCount(long postId, int commentCount) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == postId) {
                if (videoPost.comment_count != commentCount) {
                    videoPost.comment_count = commentCount;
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
     * Works like updateCommentCount but for sharesCount, and notifies with payload 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateShareCount(long postId, int shareCount) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == postId) {
                if (videoPost.sharesCount != shareCount) {
                    videoPost.sharesCount = shareCount;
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
     * Every post with this post_id gets one more play, because the loop does not stop at a match.
     * One notification is sent for the last match.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increasePlayCount(long postId) {
        VideoPost changed = null;
        // Keeps the matching post once found, so it is notified after the loop.
        for (VideoPost post : (List<VideoPost>) this.items) {
            if (post != null && post.post_id == postId) {
                post.play_count += 1;
            } else {
                post = changed;
            }
            changed = post;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[0]);
        }
    }

    /**
     * Adds one to saveCount of the first match and notifies with payload 3 whenever a match
     * exists.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increaseSaveCount(long postId) {
        VideoPost videoPost;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoPost = null;
                break;
            }
            videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.post_id == postId) {
                videoPost.saveCount += 1;
                break;
            }
        }
        if (videoPost != null) {
            notifyItemChanged((T) videoPost, new int[]{3});
        }
    }

    /**
     * Copies like_count, sharesCount and saveCount from the given post to the first entry with its
     * post_id. It notifies once with payload 0 only if any value differed, and null input is
     * ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updatePostCounts(VideoPost post) {
        VideoPost changed = null;
        if (post != null) {
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoPost item = (VideoPost) it.next();
                if (item != null && item.post_id == post.post_id) {
                    if (item.like_count != post.like_count) {
                        item.like_count = post.like_count;
                        changed = item;
                    }
                    if (item.sharesCount != post.sharesCount) {
                        item.sharesCount = post.sharesCount;
                        changed = item;
                    }
                    if (item.saveCount != post.saveCount) {
                        item.saveCount = post.saveCount;
                        changed = item;
                    }
                    break;
                }
            }
            if (changed != null) {
                notifyItemChanged((T) changed, new int[]{0});
            }
        }
    }

    /**
     * likeId of -1 leaves counts unchanged but still notifies. 0 decrements like_count, any other
     * value increments it, then likeId is stored as likeIdByGetter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateLike(long postId, long likeId) {
        VideoPost changed = null;
        // Every matching post is updated, and only the last one is notified.
        for (VideoPost post : (List<VideoPost>) this.items) {
            if (post != null && post.post_id == postId) {
                if (likeId != -1) {
                    if (likeId == 0) {
                        post.like_count--;
                    } else {
                        post.like_count++;
                    }
                    post.likeIdByGetter = likeId;
                }
            } else {
                post = changed;
            }
            changed = post;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[]{2});
        }
    }

    /**
     * Sets check_status to 0 on every matching post and notifies the last one with an empty
     * payload.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void resetCheckStatus(long postId) {
        VideoPost changed = null;
        for (VideoPost post : (List<VideoPost>) this.items) {
            if (post != null && post.post_id == postId) {
                post.check_status = 0;
            } else {
                post = changed;
            }
            changed = post;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[0]);
        }
    }

    /**
     * Handles every post by this poster. It unfollows and sends payload 8 when isBoolean accepts
     * getFollowType(); otherwise it follows and sends payload 7.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void toggleFollow(int posterUid) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoPost videoPost = (VideoPost) it.next();
            if (videoPost != null && videoPost.poster_uid == posterUid) {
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
     * Drops, in place, each post whose id was already seen, including ids recorded by prependPost
     * and repeats within this page, and records the new ids. With reload set, the set is emptied
     * first, and null entries stay in the page. Example: after prependPost(7) the set is {7}, and
     * the page [7, 8] without reload leaves [8] with the set {7, 8}.
     */
    protected final void filterDuplicates(boolean reload, List<VideoPost> list) {
        synchronized (this.postIds) {
            if (reload) {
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

    /**
     * Overriding methods must call this to reset postIds along with the base state.
     */
    @Override
    @CallSuper
    protected void clear() {
        super.clear();
        this.postIds.clear();
    }
}

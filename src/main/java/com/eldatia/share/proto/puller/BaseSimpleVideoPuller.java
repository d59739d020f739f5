/*
 * Holds a feed of VideoSimpleItem entries in the inherited items list and keeps it in step with
 * events about single posts. Each update method finds entries by post_id, changes a counter or
 * flag in place, and reports the change through notifyItemChanged, notifyItemInserted or
 * notifyItemRemoved with a small int payload. Subclasses fetch pages and pass them through
 * filterDuplicates, which uses the postIds set to drop posts already delivered since the last
 * reload or clear. pullCount counts notifySuccess calls since the last clear, so a subclass can
 * report how many pulls came before a request.
 */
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

public abstract class BaseSimpleVideoPuller<T extends VideoSimpleItem> extends VideoPuller {
    /**
     * Post ids accepted by filterDuplicates since the last reload or clear. Access is guarded by
     * synchronizing on the set itself, and addItem does not add to it.
     */
    protected final Set<Long> postIds = new HashSet<>();
    /**
     * Incremented in notifySuccess, zeroed in clear and read through getPullCount.
     */
    private int pullCount = 0;

    /**
     * Returns true unconditionally, so this feed never reports itself exhausted.
     */
    @Override
    public final boolean hasMore() {
        return true;
    }

    /**
     * Inserts a pushed item at the head of the list. Null items and items whose postType
     * PostTypeUtils rejects are ignored. An item whose post_id already appears in items is only
     * logged. Otherwise the item goes to index 0 and notifyItemInserted is called for it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void addItem(Parcelable parcelable) {
        VideoSimpleItem videoSimpleItem = (VideoSimpleItem) parcelable;
        if (isPostTypeSupported(videoSimpleItem)) {
            boolean exists = false;
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((VideoSimpleItem) it.next()).post_id == videoSimpleItem.post_id) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                LogDelegate.debug("SimplePuller", "mVideoItems contains this item");
                return;
            }
            // Index 0 puts the newest pushed item first.
            this.items.add(0, videoSimpleItem);
            notifyItemInserted((T) videoSimpleItem);
        }
    }

    /**
     * Applies the same rule as addItem: the item must be non-null and have a supported postType.
     */
    @Override
    protected final boolean filterItem(Parcelable parcelable) {
        return isPostTypeSupported((VideoSimpleItem) parcelable);
    }

    /**
     * Only the first entry with this post_id is considered, and it is notified with an empty
     * payload only when the stored count differs. With comment_count 5, a call with 5 changes
     * nothing and sends nothing, while a call with 6 stores 6 and notifies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentCount(long postId, int commentCount) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == postId) {
                if (videoSimpleItem.comment_count != commentCount) {
                    videoSimpleItem.comment_count = commentCount;
                    break;
                }
                // The matching entry already had this count, so the reference is cleared to skip
                // the notification. A post that is not found also leaves the reference null.
                videoSimpleItem = null;
                break;
            }
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[0]);
        }
    }

    /**
     * Works like updateCommentCount but for share_count, and notifies with payload 1 only when the
     * value actually changes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateShareCount(long postId, int shareCount) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == postId) {
                if (videoSimpleItem.share_count != shareCount) {
                    videoSimpleItem.share_count = shareCount;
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

    /**
     * Null-safe check shared by addItem and filterItem.
     */
    private static boolean isPostTypeSupported(VideoSimpleItem videoSimpleItem) {
        return videoSimpleItem != null && PostTypeUtils.isSupportedType(videoSimpleItem.postType);
    }

    /**
     * Removes only the first entry with this post_id. The removal goes through the iterator so the
     * list is not changed under the running loop, and then removal of that instance is notified.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void removeVideo(long postId) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoSimpleItem videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == postId) {
                it.remove();
                LogDelegate.debug("SimplePuller", "removeVideo find " + postId);
                notifyItemRemoved((T) videoSimpleItem);
                return;
            }
        }
    }

    /**
     * Adds one play to every entry with this post_id, because the loop does not stop at the first
     * match. One notification with an empty payload is then sent for the last match.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increasePlayCount(long postId) {
        VideoSimpleItem changed = null;
        // Keeps the matching item once found, so it is notified after the loop.
        for (VideoSimpleItem item : (List<VideoSimpleItem>) this.items) {
            if (item != null && item.post_id == postId) {
                item.play_count += 1;
            } else {
                item = changed;
            }
            changed = item;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[0]);
        }
    }

    /**
     * Adds one to saveCount of the first matching entry. It notifies with payload 3 whenever an
     * entry is found, since there is no unchanged case here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void increaseSaveCount(long postId) {
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == postId) {
                videoSimpleItem.saveCount++;
                break;
            }
        }
        if (videoSimpleItem != null) {
            notifyItemChanged((T) videoSimpleItem, new int[]{3});
        }
    }

    /**
     * Copies the like, share and save counts from the given post onto the first entry with the
     * same post_id, with post.sharesCount going into share_count. A single notification with
     * payload 0 is sent only if at least one of the three values differed. A null post does
     * nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updatePostCounts(VideoPost post) {
        VideoSimpleItem changed = null;
        if (post != null) {
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoSimpleItem item = (VideoSimpleItem) it.next();
                if (item != null && item.post_id == post.post_id) {
                    if (item.like_count != post.like_count) {
                        item.like_count = post.like_count;
                        changed = item;
                    }
                    if (item.share_count != post.sharesCount) {
                        item.share_count = post.sharesCount;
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
     * Changes like_count only when the like state changes. Going from 0 to non-zero adds one, and
     * going from non-zero to 0 subtracts one but never below 0; any other pair only stores the new
     * id. Example: likeIdByGetter 0, like_count 3 and likeId 42 give 4 and store 42, and a second
     * call with 42 keeps 4. A likeId of -1 changes nothing but still notifies a matching entry
     * with payload 2. Every matching entry is updated.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateLike(long postId, long likeId) {
        VideoSimpleItem changed = null;
        for (VideoSimpleItem item : (List<VideoSimpleItem>) this.items) {
            if (item != null && item.post_id == postId) {
                if (likeId != -1) {
                    if (item.likeIdByGetter == 0 && likeId != 0) {
                        item.like_count = item.like_count + 1;
                    } else if (item.likeIdByGetter != 0 && likeId == 0) {
                        item.like_count = Math.max(item.like_count - 1, 0);
                    }
                    item.likeIdByGetter = likeId;
                }
            } else {
                item = changed;
            }
            changed = item;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[]{2});
        }
    }

    /**
     * Sets checkStatus to 0 on every entry with this post_id and notifies the last one with an
     * empty payload.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void resetCheckStatus(long postId) {
        VideoSimpleItem changed = null;
        for (VideoSimpleItem item : (List<VideoSimpleItem>) this.items) {
            if (item != null && item.post_id == postId) {
                item.checkStatus = 0;
            } else {
                item = changed;
            }
            changed = item;
        }
        if (changed != null) {
            notifyItemChanged((T) changed, new int[0]);
        }
    }

    /**
     * Updates the comment with this commentId on the first item with this post_id: sets the like
     * id, liked when commentLikeId is non-zero, and the like count. Notifies whenever the item
     * has comments, even if no comment matched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void updateCommentLike(long postId, long commentId, long commentLikeId, int commentLikeCount) {
        // The lookup stops at the first entry with this post_id. If there is no match, the
        // variable ends null and nothing further happens.
        VideoSimpleItem videoSimpleItem;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                videoSimpleItem = null;
                break;
            }
            videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.post_id == postId) {
                break;
            }
        }
        if (videoSimpleItem != null && !CollectionUtils.isCollectionEmpty(videoSimpleItem.comments)) {
            Iterator<VideoCommentItem> commentIterator = videoSimpleItem.comments.iterator();
            while (true) {
                if (!commentIterator.hasNext()) {
                    break;
                }
                VideoCommentItem next = commentIterator.next();
                if (next.commentId == commentId) {
                    next.likeIdByGetter = commentLikeId;
                    next.isLikeStatus = commentLikeId != 0;
                    next.likeCount = commentLikeCount;
                    break;
                }
            }
            if (videoSimpleItem != null) {
                notifyItemChanged((T) videoSimpleItem, new int[0]);
            }
        }
    }

    /**
     * Flips the follow state of every entry by this poster, not just the first. When isBoolean
     * reports true for the entry's followType, unfollowPoster runs and payload 8 is sent;
     * otherwise followPoster runs and payload 7 is sent. Each entry is notified separately.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void toggleFollow(int posterUid) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            VideoSimpleItem videoSimpleItem = (VideoSimpleItem) it.next();
            if (videoSimpleItem != null && videoSimpleItem.poster_uid == posterUid) {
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
     * Removes, in place, every page entry whose post_id was already seen, including repeats within
     * the same page, and records the rest. With reload set, all ids are forgotten first, so a
     * fresh first page is kept whole. Null entries are kept and not recorded. Example: with
     * postIds {1, 2}, the page [2, 3, 3] without reload leaves [3], removed 2 and postIds {1, 2,
     * 3}.
     */
    protected void filterDuplicates(boolean reload, List<? extends VideoSimpleItem> list) {
        synchronized (this.postIds) {
            // Size before filtering, logged as the total.
            int size = list.size();
            if (reload) {
                this.postIds.clear();
            }
            int removed = 0;
            Iterator<? extends VideoSimpleItem> it = list.iterator();
            while (it.hasNext()) {
                VideoSimpleItem next = it.next();
                if (next != null) {
                    if (this.postIds.contains(next.post_id)) {
                        it.remove();
                        removed++;
                    } else {
                        this.postIds.add(next.post_id);
                    }
                }
            }
            Locale locale = Locale.US;
            LogDelegate.info("SimplePuller", String.format(locale, "total:(%d), webp(%d), exist(%d)", Integer.valueOf(size), Integer.valueOf(0), Integer.valueOf(removed)));
        }
    }

    /**
     * Subclasses that override this must call it, so that postIds and pullCount are reset together
     * with the base state.
     */
    @Override
    @CallSuper
    protected void clear() {
        super.clear();
        this.postIds.clear();
        this.pullCount = 0;
    }

    final int getPullCount() {
        return this.pullCount;
    }

    /**
     * The pull is counted only after the base class has handled the success.
     */
    @Override
    protected final void notifySuccess(boolean reload, int count) {
        super.notifySuccess(reload, count);
        this.pullCount++;
    }

}

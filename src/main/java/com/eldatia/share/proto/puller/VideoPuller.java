/*
 * Base for paged video feeds. It holds the loaded items, a static registry of shared pullers, and
 * two kinds of listener. pull or pullWithParam sets loading and calls the subclass's doPull; a
 * non-reload call made while loading is refused and its listener is queued. A subclass ends each
 * pull with finishPull or failPull, which clear loading and post notifier tasks for the queued
 * listeners and the caller's listener. Results go through loadItems, which filters them, updates
 * items and posts an ItemLoadTask to the item listeners.
 */
package com.eldatia.share.proto.puller;

import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.eldatia.share.proto.VideoPost;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

public abstract class VideoPuller<T extends Parcelable> {
    /**
     * One static map serves both the getPuller ids and the getPullerByType types, so the same key
     * returns the same instance from either method.
     */
    private static SparseArray<VideoPuller> pullers = new SparseArray<>();
    /**
     * copyItems and loadItems lock on this list; getItems returns it without locking.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    /**
     * Holds the listeners of refused pulls until the next finishPull or failPull flushes them.
     */
    final HashSet<VideoPullListener> pendingListeners = new HashSet<>();
    /**
     * Set only for types 29, 21 and 22 in getPuller; releaseIfIdle clears items only when it is
     * set.
     */
    private boolean autoRelease = false;
    /**
     * Set by pull and pullWithParam, and cleared by finishPull and failPull.
     */
    private boolean loading = false;
    /**
     * Kept free of duplicates by addItemListener, and copied before each posted notification.
     */
    private ArrayList<VideoItemListener<T>> itemListeners = new ArrayList<>();

    // Unique puller types occupy the range [0, 20).
    public static boolean isUniqueType(int type) {
        // For example, 19 is unique, while 20 and -1 are not.
        return type >= 0 && type < 20;
    }

    public static int requireUniqueType(int type) {
        if (isUniqueType(type)) {
            return type;
        }
        throw new InvalidParameterException("unknown unique type " + type);
    }

    /**
     * An existing puller is returned whatever type is passed; the type matters only on creation.
     * After getPuller(7, 23), getPuller(7, 29) still returns the LabelVideoPuller.
     */
    public static synchronized VideoPuller getPuller(int id, int type) {
        LogDelegate.debug("VideoPuller", "VideoPuller.get id:" + id + ", type:" + type);
        VideoPuller puller = pullers.get(id);

        if (puller == null) {
            if (type == 29) {
                puller = new HotPuller();
                puller.autoRelease = true;
            } else if (type == 21) {
                puller = new KkVideoPostPagingPuller();
                puller.autoRelease = true;
            } else if (type == 22) {
                puller = new KkVideoPostPuller();
                puller.autoRelease = true;
            } else if (type == 23) {
                puller = new LabelVideoPuller();
            } else {
                // An unknown type throws before anything is stored, so a later call with a valid
                // type can still create the puller.
                throw new IllegalStateException("Unknown puller type: " + type);
            }

            pullers.put(id, puller);
        }

        return puller;
    }

    public static synchronized VideoPuller getPullerByType(int type) {
        LogDelegate.debug("VideoPuller", "VideoPuller.get type:" + type);
        // Throws InvalidParameterException for types outside [0, 20) before the lookup.
        int uniqueType = requireUniqueType(type);
        VideoPuller puller = pullers.get(uniqueType);

        if (puller == null) {
            // Types 1 and 5 both build a FollowVideoPuller but are stored under their own keys, so
            // each gets its own instance. Types 0 and 4 reach the else and throw.
            if (type == 1 || type == 5) {
                puller = new FollowVideoPuller();
            } else if (type == 2) {
                puller = new HotPuller();
            } else if (type == 3) {
                puller = new NearbyVideoPuller();
            } else {
                throw new IllegalStateException("Unknown unique puller id: " + uniqueType);
            }
            pullers.put(type, puller);
        }

        return puller;
    }

    public static synchronized void release(int id) {
        VideoPuller puller = pullers.get(id);
        if (puller != null) {
            // The entry is removed whether or not releaseIfIdle cleared the items, so the next
            // getPuller for this id builds a new instance.
            puller.releaseIfIdle();
            pullers.remove(id);
        }
    }

    VideoPuller() {
    }

    public static boolean isBoolean(byte b) {
        // True only for 0 and 1.
        return b == 1 || b == 0;
    }

    public abstract boolean hasMore();

    public abstract void refresh();

    public abstract void loadMore();

    public abstract void resetCheckStatus(long postId);

    public abstract void increaseSaveCount(long postId);

    public abstract void increasePlayCount(long postId);

    public abstract void updateShareCount(long postId, int shareCount);

    public abstract void addItem(T item);

    public abstract void updatePostCounts(VideoPost post);

    public abstract void toggleFollow(int posterUid);

    public abstract void removeVideo(long postId);

    public abstract void updateCommentCount(long postId, int commentCount);

    public abstract void updateLike(long postId, long likeId);

    public abstract void updateCommentLike(long postId, long commentId, long commentLikeId, int commentLikeCount);

    /**
     * Copies under the items lock, so later loadItems calls do not change the returned list.
     */
    public final List<T> copyItems() {
        synchronized (items) {
            return new ArrayList<T>(items);
        }
    }

    /**
     * Returns the live list without locking, so callers see loadItems changes as they happen.
     */
    public final List<T> getItems() {
        return items;
    }

    public final boolean isEmpty() {
        return CollectionUtils.isCollectionEmpty(items);
    }

    /**
     * Overrides must call super so that items is emptied; FollowVideoPuller also resets its offset
     * and post time there.
     */
    @CallSuper
    protected void clear() {
        items.clear();
    }

    public final void reset() {
        clear();
    }

    public final void releaseIfIdle() {
        // Items are cleared only for autoRelease pullers with no item listeners; otherwise they
        // are kept.
        if (autoRelease && CollectionUtils.isCollectionEmpty(itemListeners)) {
            clear();
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    protected final void failPull(final VideoPullListener listener, final int errorCode, final boolean reload) {
        // loading is cleared before posting, so a listener reacting to the failure can start a new
        // pull at once.
        loading = false;
        ThreadUtils.runOnUiThread(new PullFailureNotifier(this, errorCode, reload));

        if (listener != null) {
            ThreadUtils.runOnUiThread(new PullFailureTask(this, listener, errorCode, reload));
        }
    }

    protected final void finishPull(final VideoPullListener listener, final boolean reload,
                                    final int count) {
        loading = false;
        // notifySuccess can be overridden, but an override that skips super leaves the queued
        // listeners unnotified.
        notifySuccess(reload, count);

        if (listener != null) {
            ThreadUtils.runOnUiThread(new PullSuccessTask(this, listener, reload, count));
        }
    }

    @CallSuper
    protected void notifySuccess(final boolean reload, final int count) {
        ThreadUtils.runOnUiThread(new PullSuccessNotifier(this, reload, count));
    }

    public final boolean pull(boolean reload, @Nullable VideoPullListener listener) {
        boolean result = true;
        // A reload always proceeds, even mid-load. A load-more while loading returns false, and
        // its listener gets the in-flight pull's result: a load-more made during a reload hears
        // onVideoPullSuccess(true, n).
        if (reload || !loading) {
            loading = true;
            doPull(reload, listener);
        } else {
            result = false;
            LogDelegate.warn("VideoPuller", "pull is call but loading is true");
            if (listener != null) {
                synchronized (pendingListeners) {
                    pendingListeners.add(listener);
                }
            }
        }
        return result;
    }

    /**
     * Same gating as pull, but passes param through to doPullWithParam.
     */
    public final <R> boolean pullWithParam(boolean reload, R param, @Nullable VideoPullListener listener) {
        boolean result = true;
        if (reload || !loading) {
            loading = true;
            // param reaches doPullWithParam unchanged. HotPuller uses it as ProtoRequestOptions,
            // and FollowVideoPuller throws.
            doPullWithParam(reload, param, listener);
        } else {
            result = false;
            LogDelegate.warn("VideoPuller", "pull is call but loading is true");
            if (listener != null) {
                synchronized (pendingListeners) {
                    pendingListeners.add(listener);
                }
            }
        }
        return result;
    }

    public final void loadItems(List<T> result, final boolean reload) {
        if (!CollectionUtils.isCollectionEmpty(result)) {
            Iterator<T> it = result.iterator();
            while (it.hasNext()) {
                T item = it.next();
                if (!filterItem(item)) {
                    // Items rejected by filterItem are removed from the caller's list itself, so
                    // the ItemLoadTask batch matches what is added.
                    it.remove();
                }
            }
        }
        synchronized (items) {
            if (reload) {
                // On reload the old items are replaced under the lock, so copyItems never sees a
                // half-replaced list.
                items.clear();
            }

            items.addAll(result);
        }
        if (!itemListeners.isEmpty()) {
            final ArrayList<VideoItemListener<T>> list = new ArrayList<>(itemListeners);
            // Listeners get the filtered batch, not the full item list.
            ThreadUtils.runOnUiThread(new ItemLoadTask(this, list, reload, result));
        }
    }

    public final boolean addItemListener(VideoItemListener<T> listener) {
        // Returns false without adding when the listener is already registered.
        return !itemListeners.contains(listener) && itemListeners.add(listener);
    }

    public final boolean removeItemListener(VideoItemListener<T> listener) {
        return itemListeners.remove(listener);
    }

    protected final void notifyItemChanged(@NonNull T item, int... positions) {
        if (!itemListeners.isEmpty()) {
            // A content change is delivered as a one-item list.
            ArrayList<T> changed = new ArrayList<>(1);
            changed.add(item);

            final ArrayList<VideoItemListener<T>> list = new ArrayList<>(itemListeners);
            ThreadUtils.runOnUiThread(new ItemContentChangeTask(this, list, changed, positions));
        }
    }

    protected final void notifyItemInserted(@NonNull T item) {
        if (!itemListeners.isEmpty()) {
            final ArrayList<VideoItemListener<T>> list = new ArrayList<>(itemListeners);

            ThreadUtils.runOnUiThread(new ItemInsertTask(this, list, item));
        }
    }

    protected final void notifyItemRemoved(@NonNull T item) {
        if (!itemListeners.isEmpty()) {
            final ArrayList<VideoItemListener<T>> list = new ArrayList<>(itemListeners);

            ThreadUtils.runOnUiThread(new ItemRemoveTask(this, list, item));
        }
    }
    /**
     * Returning false drops the item from the batch in loadItems.
     */
    protected abstract boolean filterItem(T item);

    protected abstract void doPull(boolean reload, @Nullable VideoPullListener listener);

    protected abstract <R> void doPullWithParam(boolean reload, @Nullable R extralPullInfo, @Nullable VideoPullListener listener);

    public interface VideoItemListener<T> {
        void onVideoItemLoad(boolean reload, @NonNull List<T> items);

        void onVideoItemInsert(@NonNull T item, int position);

        void onVideoItemRemove(@NonNull T item);

        void onVideoItemContentChange(@NonNull List<T> items, int... positions);
    }

    public interface VideoPullListener {
        void onVideoPullSuccess(boolean reload, int count);

        void onVideoPullFailure(int errorCode, boolean reload);
    }
}

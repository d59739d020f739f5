package com.eldatia.share.cache;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.eldatia.share.storage.FollowProvider;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.common.AppContextHolder;

/**
 * In-memory map from uid to relation rank, mirrored from the follow provider and reloaded on
 * content changes.
 */
public class FollowCache {
    /**
     * followed user list
     */
    ConcurrentHashMap<Integer, Byte> relations;
    HashSet<FollowsListener> listeners;
    Handler handler;
    Runnable refreshTask;
    private ContentObserver observer;
    boolean loaded;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FollowCache instance;

    private FollowCache() {
        relations = new ConcurrentHashMap<>();
        listeners = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());
        refreshTask = new ReloadTask(this);
        loaded = false;
        observer = new FollowObserver(this, handler);
        // Registered once for the life of the singleton and never unregistered. Descendant URIs
        // also trigger a reload.
        AppContextHolder.getContext().getContentResolver().registerContentObserver(FollowProvider.CONTENT_URI, true,
                observer);
    }

    public final void addListener(FollowsListener listener) {
        // The HashSet is not synchronized, so listeners should be added and removed on the main
        // thread, where notification happens.
        listeners.add(listener);
    }

    public final void removeListener(FollowsListener listener) {
        listeners.remove(listener);
    }

    public static FollowCache getInstance() {
        if (instance == null) {
            synchronized (FollowCache.class) {
                if (instance == null) {
                    instance = new FollowCache();
                }
            }
        }
        return instance;
    }

    public final void reload() {
        // With no logged-in user (uid 0) nothing is loaded, and the cache keeps its current
        // contents.
        if (UserSession.getUid() != 0) {
            HandlerThreads.getDaemonHandler().post(new LoadFollowsTask(this));
        }
    }

    public final void clear() {
        loaded = false;
        // Clearing also drops every listener, so they must register again after a clear.
        listeners.clear();
        relations.clear();
    }

    /**
     * @return Whether the list is cached
     */
    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Determine whether the user is followed
     *
     * @param uid user id.
     * @return true, The user is followed.
     */
    public final boolean isFollowing(int uid) {
        Byte rank = relations.get(uid);
        // Only ranks 0 and 1 count as following. Rank 2, set on unfollow, and an absent uid do
        // not.
        return rank != null && (rank == 1 || rank == 0);
    }

    /**
     * Cancel follow the user list
     *
     * @param uids The user id to be unfollowed
     */
    public final void unfollow(List<Integer> uids) {
        // An empty list does nothing. A single uid is posted as its own task instead of a batch.
        if (!uids.isEmpty()) {
            if (uids.size() == 1) {
                int uid = uids.get(0);
                Byte rank = relations.get(uid);
                // An uid not in the cache is still removed from the database, in case the cache is
                // stale or not loaded.
                if (rank == null) {
                    HandlerThreads.getDaemonHandler().post(new DeleteUnknownFollowTask(this, uid));
                } else if (rank == 1) {
                    updateRelation(uid);
                } else {
                    relations.remove(uid);
                    HandlerThreads.getDaemonHandler().post(new DeleteFollowTask(this, uid));
                }
            } else {
                ArrayList<Integer> deleting = new ArrayList<>(uids.size());
                for (Integer uid : uids) {
                    Byte rank = relations.get(uid);
                    if (rank == null) {
                        deleting.add(uid);
                    } else if (rank == 1) {
                        updateRelation(uid);
                    } else {
                        relations.remove(uid);
                        deleting.add(uid);
                    }
                }
                if (!deleting.isEmpty()) {
                    HandlerThreads.getDaemonHandler().post(new DeleteFollowsTask(this, deleting));
                }
            }
        }
    }

    /**
     * Writes rank 2 to memory at once and to the provider later, so readers see the change before
     * the database does.
     */
    private void updateRelation(int uid) {
        relations.put(uid, (byte) 2);
        HandlerThreads.getDaemonHandler().post(new UpdateRelationTask(this, uid));
    }

    /**
     * Determine which users of a batch have the expected relation
     *
     * @param uids  the user ids to check
     * @param ranks the expected relation for each entry of uids
     * @return the indices whose cached relation matches
     */
    public final List<Integer> findMatchingIndices(int[] uids, byte[] ranks) {
        List<Integer> result = new ArrayList<>();
        // Returns an empty list until the first load finishes. ranks must be at least as long as
        // uids.
        if (loaded) {
            for (int i = 0, size = uids.length; i < size; i++) {
                Byte rank = relations.get(uids[i]);
                if (rank != null && rank == ranks[i]) {
                    result.add(i);
                }
            }
        }
        return result;
    }

    /**
     * Synchronize the given relations with the cached ones
     *
     * @param muids The relations to check, updated with the cached values
     * @return Whether any entry has been updated
     */
    public final boolean syncRelations(Map<Integer, Byte> muids) {
        boolean updated = false;
        // With a null or empty map, or before loading, nothing changes and false is returned.
        if (muids != null && muids.size() > 0 && loaded) {
            for (Map.Entry<Integer, Byte> entry : muids.entrySet()) {
                int key = entry.getKey();
                Byte value = entry.getValue();
                Byte valuein = relations.get(key);
                if (valuein == null) {
                    // A missing uid is reported as -1, the same sentinel getRelation uses.
                    valuein = -1;
                }
                if (valuein != null) {
                    // This compares Byte references, not values. It works only because autoboxed
                    // bytes come from the Byte cache.
                    if (value != valuein) {
                        updated = true;
                        muids.put(key, valuein);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Synchronize the given relations with the cached ones
     *
     * @param result The relations to check, which is then populated with the latest local results
     * @return Whether any entry has been updated
     */
    public final boolean syncRelations(SparseArray<Byte> result) {
        boolean updated = false;
        if (result != null && result.size() > 0 && loaded) {
            for (int i = 0, size = result.size(); i < size; i++) {
                int key = result.keyAt(i);
                Byte value = result.get(key);
                Byte valuein = relations.get(key);
                if (valuein == null) {
                    // A missing uid becomes -1. equals compares by value, so a null entry in
                    // result also counts as changed.
                    valuein = -1;
                }
                if (!valuein.equals(value)) {
                    updated = true;
                    result.put(key, valuein);
                }
            }
        }
        return updated;
    }

    /**
     * Get follow list relationship
     *
     * @param uid Corresponding to the uid
     * @return The cached relation, or -1 if there is none
     */
    public final byte getRelation(int uid) {
        Byte rank = relations.get(uid);
        return rank == null ? -1 : rank;
    }

    public interface FollowsListener {
        void onFollowsCacheUpdate();
    }
}

/*
 * Process-wide singleton that requests follow relation flags for a batch of uids and hands the
 * results to tasks on the daemon handler. pullRelations sends the lookup with a
 * FollowRelationCallback, which calls postRelations with the result. postConvertedRelations
 * accepts int flags and narrows them to bytes first. clearPullCache zeroes the stored last pull
 * time and empties FollowCache.
 */
package com.eldatia.share.proto.puller;

import android.os.Handler;
import android.os.Looper;

import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.utils.HandlerThreads;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.PrefsUtils;

public class FollowRelationPuller {

    public static FollowRelationPuller getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (FollowRelationPuller.class) {
                if (instance == null) {
                    instance = new FollowRelationPuller();
                }
            }
        }
        return instance;
    }

    public static void clearPullCache() {
        PrefsUtils.getSharedPreferences("pref_follow_puller")
                .edit()
                .putLong("last_pull_time", 0)
                .apply();
        FollowCache.getInstance().clear();
    }

    private static FollowRelationPuller instance;

    /** Forgets a pull in progress (on logout), so the next account can pull at once. */
    public static void resetPullState() {
        FollowRelationPuller puller = instance;
        if (puller != null) {
            puller.pulling.set(false);
        }
    }

    /**
     * Pull-in-progress flag; resetPullState clears it.
     */
    private AtomicBoolean pulling = new AtomicBoolean();
    private HashSet<Object> listeners = new HashSet<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void pullRelations(List<Integer> uids) {
        // Unboxes the list into an int array; a null element in uids throws NullPointerException
        // here.
        int[] uidArr = new int[uids.size()];
        for (int i = 0; i < uidArr.length; i++) {
            uidArr[i] = uids.get(i);
        }
        try {
            FollowUtils.getUserInfosWithFlag(uidArr, new FollowRelationCallback(this), false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public final void postRelations(int[] uids, byte[] flags) {
        // Same guard as in FollowRelationCallback, so direct callers also skip empty input. The
        // work then runs on the daemon handler, not on the calling thread.
        if (uids != null && flags != null && uids.length > 0 && flags.length > 0) {
            HandlerThreads.getDaemonHandler().post(
                    new StorageWriteTask(this, uids, flags));
        }
    }

    public final void postConvertedRelations(int[] uids, int[] flags) {
        if (uids != null && flags != null && uids.length > 0 && flags.length > 0) {
            // Each flag keeps only its low 8 bits: 1 stays 1, and 257 becomes 1.
            byte[] flagsArr = new byte[flags.length];
            for (int i=flagsArr.length-1;i>=0;--i){
                flagsArr[i] = (byte)flags[i];
            }
            HandlerThreads.getDaemonHandler().post(
                    new StorageFlushTask(this, uids, flagsArr));
        }
    }
}

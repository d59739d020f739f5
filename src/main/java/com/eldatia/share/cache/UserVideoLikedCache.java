/*
 * Keeps, for the logged-in user, an in-memory set of liked video ids and their order, filled from
 * a comma-separated disk cache file or else from the server in pages. init resets the collections
 * and runs LoadTask in the background. LoadTask either posts the stored ids to the UI thread or
 * starts syncLike, which always sends its request from the UI thread; the reply callback then
 * pages through addLikedIds, resetSyncState and finishSync. Every change goes through updateLiked,
 * which keeps the set and the list in step and caps them at 800 entries.
 */
package com.eldatia.share.cache;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.proto.protocol.UidStatusReq;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;
import sg.bigo.common.FileUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.cache.DiskCache;
import sg.bigo.framework.service.cache.CacheService;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.TimeoutConfig;

/**
 * In-memory cache of the videos liked by the current user
 */
public final class UserVideoLikedCache {
    static int state;
    /**
     * Membership test for isLiked; it holds the same ids as likedOrder.
     */
    static HashSet<Long> likedIds;
    /**
     * The front holds the newest likes made by the user, the back holds ids appended from disk or
     * from server pages, and eviction takes from the back.
     */
    static LinkedList<Long> likedOrder;
    /**
     * Read from the first field of the disk file; false makes a load end in a network sync from id
     * 0.
     */
    static boolean synced;
    /**
     * Pages of liked ids fetched in the current sync; a sync stops after MAX_SYNC_PAGES.
     */
    static int syncPage;
    /**
     * 4 pages of up to 200 requested ids make 800, the same number of entries that updateLiked
     * keeps at most.
     */
    static final int MAX_SYNC_PAGES = 4;
    /**
     * One shared instance: init rewrites its fromNetwork flag before each scheduling.
     */
    private static final LoadTask loadTask = new LoadTask();

    private static BusEventListener loginListener = new LikeBusListener();

    static {
        // Runs when the class is first used, so these listeners only become active once something
        // touches this class.
        EventBus.getInstance().register(loginListener, "com.eldatia.share.action.LOGIN_SUCCESS", "com.eldatia.share.action.LOGOUT_SUCCESS", "com.eldatia.share.action.KICKOFF");
        LikeActiveManager.getInstance().addListener(new LikedVideosBackgroundListener());
    }

    @UiThread
    public static void init(boolean forceFromNetwork) {
        // With no user, init does nothing and the previous collections stay in place.
        if (!isLoggedOut()) {
            LogDelegate.debug("UserVideoLikedCache", "init with forceFromNetwork " + forceFromNetwork);
            state = 0;
            // The new collections drop the previous user's ids; isLiked answers false until the
            // load finishes.
            likedIds = new HashSet<>();
            likedOrder = new LinkedList<>();
            synced = false;
            loadTask.fromNetwork = forceFromNetwork;
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, loadTask);
        }
    }

    static DiskCache getCategory() {
        return ServiceRegistry.get(CacheService.class).getCache("UserVideoLikedCategory");
    }

    /**
     * Requests the liked videos from the server, always on the UI thread.
     *
     * @param id The video ID to start from.
     */
    static void syncLike(long id) {
        if (!isLoggedOut()) {
            // Off the main thread, the call re-enters itself on the UI thread through
            // SyncLikeTask.
            if (!ThreadUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new SyncLikeTask(id));
            } else {
                UidStatusReq req = new UidStatusReq();
                // The request's appId field carries the current user id, and its uid field carries
                // the paging id.
                req.appId = UserSession.getUid();
                req.uid = id;
                // Asks for up to 200 liked ids, starting after id. 0 means from the beginning.
                req.status = 200;
                ProtoSourceHelper.getInstance().sendWithTimeout(req, new LikedVideosSyncCallback(), TimeoutConfig.getTimeout(false));
            }
        }
    }

    /**
     * Appends a page of liked ids from the server behind the ones already known.
     */
    static void addLikedIds(List<Long> ids) {
        // Each id goes to the back and duplicates are skipped. Once 800 ids are held, an appended
        // id is evicted at once: at size 800, addLast makes 801 and removeLast takes that same id.
        for (Long id : ids) {
            updateLiked(id, true, false);
        }
    }

    /**
     * The server sent its last page: no further page is requested.
     */
    static void resetSyncState() {
        syncPage = MAX_SYNC_PAGES;
    }

    /**
     * Marks the liked ids as synced and readies the page count for the next sync.
     */
    static void finishSync() {
        synced = true;
        syncPage = 0;
    }

    static boolean isLoggedOut() {
        // A uid of 0 counts as logged out everywhere in this class.
        return UserSession.getUid() == 0;
    }

    /**
     * Whether it is the cache video like.
     */
    public static boolean isLiked(long videoId) {
        // After logout the old ids are still in memory, but they are not consulted because the uid
        // is 0.
        return !UserSession.isVisitor() && !isLoggedOut() && likedIds != null && UserVideoLikedCache.likedIds.contains(videoId);
    }

    /**
     * Updated summary cache Collection.
     *
     * @param likeStatus Determine whether it is like.
     * @return true Update success.
     */
    @UiThread
    public static boolean setLiked(long cid, boolean likeStatus) {
        // Changes made by the user go to the front, so a fresh like is the last one to be evicted.
        return updateLiked(cid, likeStatus, true);
    }

    /**
     * Updates the in-memory collection, returns whether it changed.
     */
    @UiThread
    static boolean updateLiked(long cid, boolean likeStatus, boolean insertFront) {
        boolean ret = false;
        // Before the first init both collections are null, so every update is ignored and returns
        // false.
        if (!isUninitialized()) {
            if (likeStatus) {
                if (!likedIds.contains(cid)) {
                    likedIds.add(cid);
                    if (insertFront) {
                        likedOrder.addFirst(cid);
                    } else {
                        likedOrder.addLast(cid);
                    }
                    ret = true;
                }
            } else if (likedIds.remove(cid)) {
                // cid is a long, so Java boxes it and calls remove(Object) rather than remove(int
                // index).
                likedOrder.remove(cid);
                ret = true;
            }
            // Example: with 800 held, setLiked adds at the front to make 801, so the oldest entry
            // at the back is dropped from both collections.
            while (likedOrder.size() > 800) {
                long old = likedOrder.removeLast();
                likedIds.remove(old);
            }
        }
        return ret;
    }

    static boolean isUninitialized() {
        return likedOrder == null || likedIds == null;
    }

    /**
     * Refreshes the rows on screen when likes finish syncing or the user logs out; bind must first
     * supply all three parts, or events are ignored.
     */
    public final static class RecyclerSyncListener implements BusEventListener {
        private RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private RecyclerView.LayoutManager callback;

        public final void bind(RecyclerView rv, RecyclerView.Adapter a, RecyclerView.LayoutManager c) {
            recyclerView = rv;
            adapter = a;
            callback = c;
        }

        @Override
        public final void onBusEvent(String name, @Nullable Bundle arguments) {
            switch (name) {
                case "likedVideosSyncedSuccess":
                case "user_logout":
                    // With no child views there is no visible range to refresh.
                    if (recyclerView != null && adapter != null && callback != null && recyclerView.getChildCount() > 0) {
                        int first = callback.getPosition(recyclerView.getChildAt(0));
                        int last = callback.getPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                        // Example: visible adapter positions 3 to 7 give cnt 5, so rows 3 through
                        // 7 receive a change with payload 2.
                        int cnt = last - first + 1;
                        adapter.notifyItemRangeChanged(first, cnt, 2);
                    }
                    break;
            }
        }
    }

    private final static class LoadTask implements Runnable {
        /**
         * Set by init just before each run.
         */
        private boolean fromNetwork = false;

        @Override
        @SneakyThrows
        public final void run() {
            List<Long> likes = new ArrayList<>();
            File file = getCategory().getFile("UserVideoLikedKey");
            // No cache file, or a forced network load, means server paging starts from id 0.
            if (file == null || fromNetwork) {
                synced = false;
                syncLike(0);
                return;
            }
            boolean wrong = false;
            try {
                // Expected text is the synced flag, the owner uid, then the ids. For example,
                // "true,42,901,902" gives synced true and owner 42, and loads ids 901 and 902 if
                // the current uid is 42.
                String ret = FileUtils.readFileToString(file);
                if (ret != null && !ret.isEmpty()) {
                    String[] data = ret.split(",");
                    if (data.length > 0) {
                        // parseBoolean returns false for anything other than "true" in any letter
                        // case.
                        synced = Boolean.parseBoolean(data[0]);
                    }
                    if (data.length > 1) {
                        try {
                            int lastUid = Integer.parseInt(data[1]);
                            int myUid = UserSession.getUid();
                            // A file written for a different user is discarded and the list is
                            // fetched again.
                            wrong = myUid != lastUid;
                        } catch (NumberFormatException ex) {
                            wrong = true;
                        }
                    } else {
                        wrong = true;
                    }
                    if (!wrong) {
                        for (int i = 2; i < data.length; i++) {
                            try {
                                // A bad id is skipped on its own, and the remaining ids still
                                // load.
                                long cid = Long.parseLong(data[i]);
                                likes.add(cid);
                            } catch (NumberFormatException ignore) {
                            }
                        }
                    }
                } else {
                    wrong = true;
                }
            } finally {
                // also runs when reading the file fails; the error is rethrown afterwards
                if (wrong) {
                    // syncLike moves itself to the UI thread, so it can be called from this
                    // background thread.
                    synced = false;
                    syncLike(0);
                } else {
                    // updateLiked expects the UI thread and the collections are not synchronized,
                    // so the parsed ids are applied there.
                    ThreadUtils.runOnUiThread(new SyncLikesTask(likes));
                }
            }
        }
    }
}

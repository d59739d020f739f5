package com.eldatia.share.ui.home;

import com.eldatia.share.proto.protocol.GetNewFeedCountRes;
import com.eldatia.share.proto.puller.VideoPostPuller;

import java.lang.ref.WeakReference;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Red points of the home screen: the count of new posts from followed users that the follow list
 * has not shown yet (the server's new-feed count), and the community message count.
 */
public final class RedPointManager {
    private static final String TAG = "RedPointManager";
    /** Feed type sent with the new-feed count request: the follow feed. */
    private static final int FEED_TYPE_FOLLOW = 1;
    /** While looping, the new-feed count is asked again every minute. */
    private static final long LOOP_INTERVAL = 60 * 1000L;

    private static RedPointManager sInstance;

    /**
     * Weak, so the singleton does not keep a closed follow list alive; the loop ends once the list
     * is collected.
     */
    private WeakReference<FollowFragment> fragmentRef;
    private int unreadCount;
    /**
     * Keeps startLoop from posting a second loop.
     */
    private boolean looping;
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends with the follow list it was started for.
            if (fragmentRef == null || fragmentRef.get() == null) {
                looping = false;
                return;
            }
            // Runs without a listener, so only the kept count changes.
            checkUpdate(null);
            // The loop reposts itself every minute until the follow list is gone.
            ThreadUtils.postDelayed(this, LOOP_INTERVAL);
        }
    };

    /** Told, on the main thread, of the new-post count once an update check has finished. */
    public interface UpdateListener {
        void onUpdate(int newCount);
    }

    public static synchronized RedPointManager getInstance() {
        if (sInstance == null) {
            sInstance = new RedPointManager();
        }
        return sInstance;
    }

    /** Returns the last community unread count and asks the server again when it is due. */
    public static int getCommunityUnreadMsgCount() {
        UnreadCountManager manager = UnreadCountManager.getInstance();
        manager.fetchUnreadCount();
        return manager.getUnreadCount();
    }

    /** New fans were seen: the community count is asked again at once. */
    public static void clearFansRedPoint() {
        // Resetting the fetch time makes the next fetch due at once.
        UnreadCountManager.getInstance().resetFetchTime();
        getCommunityUnreadMsgCount();
    }

    public void attach(FollowFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public boolean hasRedPoint() {
        return unreadCount > 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Keeps the new-post count up to date while the attached follow list lives. */
    public void startLoop() {
        if (!looping) {
            looping = true;
            // The first loop check comes a minute after the start, not at once.
            ThreadUtils.postDelayed(loopTask, LOOP_INTERVAL);
        }
    }

    /**
     * Asks the server how many new posts the follow feed holds; the listener (may be null) is
     * called with the count kept, also when the request fails.
     */
    public void checkUpdate(final UpdateListener listener) {
        VideoPostPuller.getVideoPostInfo(FEED_TYPE_FOLLOW, new RequestCallback<GetNewFeedCountRes>() {
            @Override
            public void onResponse(final GetNewFeedCountRes res) {
                LogDelegate.info(TAG, "checkUpdate res=" + res);
                ThreadUtils.runOnUiThread(() -> {
                    // A failed result keeps the last count, and the listener still gets it.
                    if (res.opRes) {
                        unreadCount = res.count;
                    }
                    if (listener != null) {
                        listener.onUpdate(unreadCount);
                    }
                });
            }

            @Override
            public void onTimeout() {
                LogDelegate.warn(TAG, "checkUpdate timeout");
                if (listener != null) {
                    // On timeout the listener gets the last count, posted to the main thread like
                    // a response.
                    ThreadUtils.runOnUiThread(() -> listener.onUpdate(unreadCount));
                }
            }
        });
    }

    /** Once a refresh has put the new posts on screen, they are no longer new. */
    public void showFollowUpdate(boolean shown) {
        if (shown) {
            // A refresh that did not show them leaves the count as it was.
            unreadCount = 0;
        }
    }
}

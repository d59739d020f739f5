/*
 * Loads notification pages and passes them on to ReadPageListeners. There are three start methods:
 * unread, older ("readed") and latest. Each returns false while a fetch is running; otherwise it
 * posts a runnable to the request handler thread. The runnable claims the shared fetching flag and
 * calls getNotifyList from timestamp 0, oldestTimestamp or Long.MAX_VALUE. Its callback clears the
 * flag and calls handleFetchNotifyRes with page type 0, 3 or 5. That method filters and sorts
 * events, widens the timestamp bounds, resets unread counters, and dispatches. loadConfig should
 * run first, since it fills the field lists every request sends.
 */
package com.eldatia.share.ui.home;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.MessageItem;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.storage.follow.ContentChangeConverter;
import com.eldatia.share.utils.HandlerThreads;

import sg.bigo.log.LogDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pulls pages of notification events and hands them to the registered {@link ReadPageListener}s.
 */
public class UnreadNotifyManager {
    public static final String TAG = UnreadNotifyManager.class.getSimpleName();
    /**
     * The newest event timestamp seen on any page. It only grows, and it is sent by
     * fetchUnreadBefore.
     */
    long latestTimestamp;
    /**
     * Lower paging bound for the older-page fetch. Long.MAX_VALUE means paging starts again from
     * the newest event.
     */
    long oldestTimestamp = Long.MAX_VALUE;
    
    /**
     * Loaded by loadConfig from preferences, keyed by uid.
     */
    private long clearTime;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and the dispatch order is not
     * fixed.
     */
    private HashSet<ReadPageListener> listeners = new HashSet<>();
    /**
     * Set by the fetch runnables through compareAndSet and cleared by every fetch callback. It is
     * true only while a notify request is outstanding.
     */
    AtomicBoolean fetching = new AtomicBoolean(false);

    private Context appContext; // application context
    /**
     * Flag toggled by NotifyPageCallback to limit repeated setNotifyStatus calls.
     */
    boolean pageLoading = false;
    /**
     * Sent with every getNotifyList request. Both lists are empty until loadConfig fills them.
     */
    public List<String> userFields = new ArrayList<>();
    public List<String> msgFields = new ArrayList<>();
    private Runnable fetchLatestTask = new FetchLatestNotifyRunnable(this);

    private Runnable fetchReadedTask = new FetchReadedNotifyRunnable(this);

    private Runnable fetchUnreadTask = new FetchUnreadNotifyRunnable(this);
    /**
     * Caller-supplied unread count, set by startFetchLatest and startFetchUnread.
     * handleFetchNotifyRes uses it to decide whether to reset the unread count, and sets it back
     * to 0.
     */
    int unreadCount = 0;

    public interface ReadPageListener {
        void onReadPageMsg(List<MessageItem> msgInfo, int eventType, Map userInfo, Map extraMap);

        void onReadPageFail(int count, int eventType);
    }


    public UnreadNotifyManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Reads the clear time for the current uid and resets both field lists to a fixed set. Calling
     * it again gives the same lists, not duplicates.
     */
    public final void loadConfig() {
        int uid;
        // If the service is unbound, uid falls back to 0, which skips the preference read below.
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            uid = 0;
            e.printStackTrace();
        }
        // Uids 0 and -1 are treated as "no user", and the previous clearTime is kept.
        if (uid != 0 && uid != -1) {
            clearTime = appContext.getSharedPreferences("kk_global_pref", 0)
                    .getLong("sns_notify_clear_time" + uid, 0L);
        }
        // The lists are public and can be replaced with null from outside, so they are rebuilt
        // before use.
        if (userFields == null) {
            userFields = new ArrayList<>();
        }
        userFields.clear();
        userFields.add("nick_name");
        userFields.add("data1");
        if (msgFields == null) {
            msgFields = new ArrayList<>();
        }
        msgFields.clear();
        msgFields.add("like_count");
        msgFields.add("msg_text");
        msgFields.add("video_url");
        msgFields.add("video_width");
        msgFields.add("video_height");
        msgFields.add("url_0");
    }

    public final void addListener(ReadPageListener listener) {
        listeners.add(listener);
    }

    /**
     * Delivers a page to every registered listener, on the thread that called it.
     */
    final void dispatchReadPageMsg(List<MessageItem> list, int type, Map userInfo, Map msgInfo) {
        for (ReadPageListener next : listeners) {
               next.onReadPageMsg(list, type, userInfo, msgInfo);
        }
    }

    /**
     * Tells every listener a fetch failed. The code is -1 for a rejected reply and 13 from the
     * callbacks' onStart.
     */
    final void dispatchReadPageFail(int code, int type) {
        for (ReadPageListener l : listeners) {
            l.onReadPageFail(code, type);
        }
    }


    /**
     * Marks notifications up to the timestamp through setNotifyStatus. NotifyPageCallback may call
     * this again once with the same or an updated timestamp.
     */
    void fetchUnreadBefore(long timestamp) {
        try {
            VideoPostPuller.setNotifyStatus(timestamp, new NotifyPageCallback(this, timestamp));
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode carries the reply's opRes, and true means the reply can be used. Null events and
     * events whose isAcceptType() is false are dropped before sorting.
     */
    static void handleFetchNotifyRes(UnreadNotifyManager manager, int unreadCnt, boolean errorCode,
                                     PCS_KKContentChangeEvent[] changeList, int type, Map userInfo,
                                     Map msgInfo) {
        LogDelegate.info(TAG,
                "handleFetchNotifyRes readStatus:" + type + " count:" + unreadCnt + " opRes:"
                        + errorCode + " events size:" + (changeList == null ? 0 : changeList.length));
        MessageItem kkNotifyItem;
        // A false opRes ends the fetch with failure code -1. Nothing is dispatched as a page, and
        // no timestamps or counters change.
        if (!errorCode) {
            manager.dispatchReadPageFail(-1, type);
            return;
        }
        List<MessageItem> list = new ArrayList<>();
        // With no usable array, the list stays empty but is still dispatched below, so listeners
        // get an empty page rather than nothing.
        if (!(changeList == null || changeList.length == 0)) {
            List<PCS_KKContentChangeEvent> events = new ArrayList<>();
            for (PCS_KKContentChangeEvent item : changeList) {
                if (item != null && item.isAcceptType()) {
                    events.add(item);
                }
            }

            // newest first
            Collections.sort(events, new EventTimestampComparator(manager));
            for (PCS_KKContentChangeEvent event : events) {
                kkNotifyItem = ContentChangeConverter.convert(event);
                list.add(kkNotifyItem);
            }
            // more unread events than returned: treat this page as status 5 and restart paging
            if (type == 0 && unreadCnt > list.size()) {
                type = 5;
                // Example: unreadCnt 12 with a 10-item list gives type 5 and resets
                // oldestTimestamp. The list's last timestamp then becomes the new oldest bound.
                manager.oldestTimestamp = Long.MAX_VALUE;
            }
            // Every event may have been filtered out, leaving the list empty. In that case the
            // bounds and unread state are left alone.
            if (list.size() > 0) {
                kkNotifyItem = list.get(list.size() - 1);
                // The list is sorted newest first, so its last item is the oldest. This can only
                // lower the bound.
                if (kkNotifyItem.timestamp < manager.oldestTimestamp) {
                    manager.oldestTimestamp = kkNotifyItem.timestamp;
                }
                long timestamp = list.get(0).timestamp;
                if (timestamp > manager.latestTimestamp) {
                    manager.latestTimestamp = timestamp;
                }
                // A type 5 reply with unreadCnt 0 and a stored unreadCount of 0 takes no branch
                // here and resets nothing.
                if (type == 0 || (unreadCnt > 0 && type == 5)) {
                    manager.unreadCount = 0;
                    LogDelegate.debug(TAG, " setAllUnreadMsgReadedLocal 2");
                    VideoPostPuller.resetUnreadCount();
                    manager.fetchUnreadBefore(manager.latestTimestamp);
                } else if (type == 5 && manager.unreadCount > 0) {
                    manager.unreadCount = 0;
                    LogDelegate.debug(TAG, " setAllUnreadMsgReadedLocal 3");
                    VideoPostPuller.resetUnreadCount();
                }
            }
        } else if (manager.unreadCount > 0 && (type == 0 || type == 5)) {
            manager.unreadCount = 0;
            LogDelegate.debug(TAG, " setAllUnreadMsgReadedLocal 1");
            VideoPostPuller.resetUnreadCount();
        }
        // Listeners get the type after any promotion from 0 to 5, not the type the callback passed
        // in.
        manager.dispatchReadPageMsg(list, type, userInfo, msgInfo);
    }

    /**
     * Returns false without doing anything while any fetch is in flight. Otherwise it stores the
     * caller's count and restarts older-page paging from the newest event.
     */
    public final boolean startFetchLatest(int count) {
        if (fetching.get()) {
            return false;
        }
        this.unreadCount = count;
        // This is reset here, not when the reply arrives, so an older-page fetch started later
        // pages from the top.
        oldestTimestamp = Long.MAX_VALUE;
        HandlerThreads.getReqHandler().post(fetchLatestTask);
        return true;
    }

    /**
     * Pages older notifications from the current oldestTimestamp. It returns false while any fetch
     * is in flight.
     */
    public final boolean startFetchReaded() {
        if (fetching.get()) {
            return false;
        }
        HandlerThreads.getReqHandler().post(fetchReadedTask);
        return true;
    }

    /**
     * Stores the caller's unread count for handleFetchNotifyRes and queues the unread fetch. It
     * returns false while another fetch is in flight.
     */
    public final boolean startFetchUnread(int count) {
        if (fetching.get()) {
            return false;
        }
        this.unreadCount = count;
        HandlerThreads.getReqHandler().post(fetchUnreadTask);
        return true;
    }
}

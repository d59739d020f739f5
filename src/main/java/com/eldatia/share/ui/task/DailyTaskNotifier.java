package com.eldatia.share.ui.task;

import android.util.Log;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.utils.prefs.PrefsHolder;

/**
 * Tells the user about daily task news: the red point on the gold entrance, and the "someone
 * accepted your invite" push.
 */
public final class DailyTaskNotifier {
    private static final String TAG = "DailyTaskNotification";

    private DailyTaskNotifier() {
    }

    /** Marks the gold entrance with a red point and lets the entrances redraw. */
    public static void showGoldEntranceRedPoint() {
        // Set before posting, so entrances that redraw on the event read true.
        PrefsHolder.userStatusPrefs.goldEntranceRedPoint.set(true);
        EventBus.getInstance().post("action_show_gold_entrance_red_point", null);
    }

    /**
     * An invitee of this user has joined. With the daily task page open, the page is told and the
     * push is consumed (true); otherwise the entrance gets its red point and the push is shown.
     */
    public static boolean handleReceive() {
        DailyTaskWebPageActivity page = DailyTaskWebPageActivity.getActivity();
        Log.i(TAG, "onInviter, page open = " + (page != null));
        if (page != null) {
            // The open page handles the news itself, and no red point is set.
            page.onInvitedNotification();
            return true;
        }
        showGoldEntranceRedPoint();
        // False tells the caller to show the push.
        return false;
    }
}

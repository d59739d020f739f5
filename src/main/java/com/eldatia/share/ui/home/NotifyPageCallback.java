/*
 * Callback for VideoPostPuller.setNotifyStatus, issued by UnreadNotifyManager.fetchUnreadBefore.
 * The manager's pageLoading flag makes it re-issue the call once and stop on the next callback.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.callback.TimeCallback;

final class NotifyPageCallback implements TimeCallback {
    final UnreadNotifyManager owner;
    final long timestamp;

    NotifyPageCallback(UnreadNotifyManager manager, long timestamp) {
        owner = manager;
        this.timestamp = timestamp;
    }

    @Override
    public final void onStart() {
        // Example: pageLoading is false, so onStart sets it true and re-sends the same timestamp
        // with a new callback. If that callback also gets onStart, it finds true, clears the flag
        // and stops. The call is repeated at most once in a row.
        if (!owner.pageLoading) {
            owner.pageLoading = true;
            owner.fetchUnreadBefore(timestamp);
        } else {
            owner.pageLoading = false;
        }
    }

    @Override
    public final void onTimeUpdate(long timestamp, boolean newSet) {
        // When newSet is true the flag is just cleared. Otherwise the same toggle as onStart
        // applies, but it re-sends the timestamp given by the callback rather than the stored one.
        if (newSet) {
            owner.pageLoading = false;
        } else {
            if (!owner.pageLoading) {
                owner.pageLoading = true;
                owner.fetchUnreadBefore(timestamp);
            } else {
                owner.pageLoading = false;
            }
        }
    }
}

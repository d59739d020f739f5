/*
 * Bus listener that UserVideoLikedCache registers for login, logout and kick-off events; any other
 * event name falls through unhandled.
 */
package com.eldatia.share.cache;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;

final class LikeBusListener implements BusEventListener {
    @Override
    public final void onBusEvent(String name, @Nullable Bundle arguments) {
        switch (name) {
            case "com.eldatia.share.action.LOGIN_SUCCESS":
                // A login forces a fresh load from the network rather than from the disk file.
                UserVideoLikedCache.init(true);
                break;
            case "com.eldatia.share.action.LOGOUT_SUCCESS":
            case "com.eldatia.share.action.KICKOFF":
                // Both kinds of logout are forwarded as one "user_logout" event, which
                // RecyclerSyncListener uses to redraw the visible rows.
                EventBus.getInstance().post("user_logout", null);
                break;
        }
    }
}

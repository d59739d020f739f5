/*
 * Broadcast receiver registered by CommonInfoProvider; when a kick-off or local-logout action
 * arrives, it tells StatisSdk the user logged out, and it ignores any other action.
 */
package com.eldatia.share.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.blivestat.StatisSdk;

final class LogoutReceiver extends BroadcastReceiver {
    final CommonInfoProvider owner;

    LogoutReceiver(CommonInfoProvider commonInfoProvider) {
        this.owner = commonInfoProvider;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.eldatia.share.action.KICKOFF".equals(action) ||
                "com.eldatia.share.action.LOCAL_LOGOUT".equals(action)) {
            StatisSdk.getInstance().onLogout();
        }
    }
}

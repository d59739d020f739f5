/*
 * Listens for the system locale change. It logs the new language and, only while the service is
 * bound and the link is connected, calls ServerConfigLet.releaseConnection(). All other intents
 * are ignored.
 */
package com.eldatia.share.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.ServerConfigLet;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.utils.DeviceInfoUtils;

import sg.bigo.log.LogDelegate;

final class LocaleChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocaleChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The receiver may be registered for other actions, so the action is checked before
        // anything is done.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            LogDelegate.debug("mark", "mLocaleReceiver curType:" + DeviceInfoUtils.getLanguage(activity));
            // Both checks must pass. Releasing is skipped when the service is unbound or the link
            // is already down.
            if (YYGlobals.isServiceBound() && LinkdManager.isConnected()) {
                LogDelegate.debug("MainActivity", "ACTION_LOCALE_CHANGED updateUserClientInfo");
                ServerConfigLet.releaseConnection();
            }
        }
    }
}

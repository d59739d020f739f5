/*
 * Handles the Play Store INSTALL_REFERRER broadcast and hands its referrer string to the shared
 * AppInstallStat singleton. Three guards log and stop on a null intent, a different action, or an
 * intent without extras. A fourth guard stops silently when AppPrefs.isAppInstallReport() returns
 * true.
 */
package com.eldatia.share.installapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.stat.install.AppInstallStat;
import com.eldatia.share.utils.prefs.AppPrefs;

import sg.bigo.log.LogDelegate;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            LogDelegate.info("InstallReferrerReceiver", "Intent is null");
            return;

        }

        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            LogDelegate.info("InstallReferrerReceiver", "Wrong action! Expected: " + "com.android.vending.INSTALL_REFERRER" + " but was: " + intent.getAction());
            return;
        }

        //get the extras out
        Bundle extras = intent.getExtras();
        if (extras == null) {
            LogDelegate.info("InstallReferrerReceiver", "No data in intent");
            return;
        }

        //do we need to report, if not return
        if (AppPrefs.isAppInstallReport()) {
            return;
        }

        // The value is read from the intent, not the extras bundle; if the key is missing it comes
        // back as null, and that null is logged and stored as is.
        String googleInfo = intent.getStringExtra("referrer");
        LogDelegate.info("InstallReferrerReceiver", "onReceive googleInfo: " + googleInfo);
        AppInstallStat.getInstance().setGoogleInfo(googleInfo);
        AppInstallStat.getInstance().setTimeout(1);
    }


}

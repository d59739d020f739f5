/*
 * Receives broadcasts, logs each intent's action at verbose level and passes that action to
 * YYGlobals.setChannel.
 */
package com.eldatia.share.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatia.share.proto.YYGlobals;

import sg.bigo.log.LogDelegate;

public class YYReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogDelegate.verbose("YYReceiver", "YYReceiver:" + action);
        YYGlobals.setChannel(action);
    }
}

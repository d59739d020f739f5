/*
 * Listens for the log-upload trigger broadcast and passes its uid, app id and cookie bytes to
 * LogUploader along with the app version. Any other action is ignored.
 */
package com.eldatia.share.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.common.AppInfo;
import sg.bigo.framework.log.LogUploader;

/**
 * 接收linkd广播，目前是为了接收日志收集任务
 */
public class LinkdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER")) {
            int uid = intent.getIntExtra("uid", 0);
            int appId = intent.getIntExtra("appId", 0);
            byte[] extra = intent.getByteArrayExtra("cookie");
            // The uid is masked into an unsigned 32-bit long before formatting, so an int uid of
            // -1 is sent as "4294967295", not "-1".
            LogUploader.sendLogs(context, 4, String.valueOf(uid & 0xFFFFFFFFL), extra, appId, AppInfo.getAppVersion());
        }
    }
}

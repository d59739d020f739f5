/*
 * Receives the outcome of a head icon update for InStatusProfileSettingActivity. On success it
 * copies the three head URLs from mUserInfoStruct into the config service, broadcasts a user info
 * sync, confirms with a toast and finishes with result 1. On failure it either finishes at once or
 * hands an error code to mUpdateHandler.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import sg.bigo.log.LogDelegate;

final class HeadIconUpdateCallback implements ResultListener {
    final InStatusProfileSettingActivity activity;
    final int sourceType;

    HeadIconUpdateCallback(InStatusProfileSettingActivity activity, int sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
    }

    @Override
    public final void onComplete() {
        // An unbound service only skips the URL copy; the broadcast and finish still happen.
        try {
            ConfigServiceProxy.setUrl(this.activity.mUserInfoStruct.headUrl);
            ConfigServiceProxy.setBigUrl(this.activity.mUserInfoStruct.bigHeadUrl);
            ConfigServiceProxy.setMiddleUrl(this.activity.mUserInfoStruct.middleHeadUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.eldatia.share.action.SYNC_USER_INFO");
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage("com.eldatia.share");
        this.activity.sendBroadcast(intent);
        this.activity.hideProgress();
        this.activity.showToast(R.string.saved, Toast.LENGTH_SHORT);
        this.activity.setResult(1);
        this.activity.finish();
    }

    @Override
    public final void onCompleteWithCode(int error) {
        LogDelegate.error("InStatusProfileSettingActivity", "update headicon failed, error:" + error);
        if (error == 2) {
            int resultCode;
            this.activity.hideProgress();
            // Error 2 finishes with a code chosen by sourceType: 1 gives result 4, and any other
            // value, such as 0, gives 3.
            if (this.sourceType == 1) {
                resultCode = 4;
            } else {
                resultCode = 3;
            }
            this.activity.setResult(resultCode);
            this.activity.finish();
        } else if (error == 3) {
            this.activity.mUpdateHandler.sendEmpty(3);
        } else if (error == 4) {
            this.activity.mUpdateHandler.sendEmpty(4);
        } else {
            // Codes other than 2, 3 and 4 are sent as -1; -1, 3 and 4 are the message codes
            // UpdateMessageCallback handles.
            this.activity.mUpdateHandler.sendEmpty(-1);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

/*
 * Receives the service result of a base info update. On success it logs an analytics event with
 * AppsFlyer and copies each flagged field from the activity's profile struct into config. It then
 * sends message 1 to the update handler, broadcasts a user info sync within the app package,
 * reports the profile change and caches the user profile. On failure it passes codes 2, 3 and 4 to
 * the handler as they are and turns any other code into -1.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.proto.ChannelListener;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class UpdateProfileCallback implements ResultListener {
    final InStatusProfileSettingActivity activity;

    UpdateProfileCallback(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.info("InStatusProfileSettingActivity", "update baseinfo success");
        try {
            AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_update_user_profile", null);
            LogDelegate.info("InStatusProfileSettingActivity", "updateUserInfo AppsFlyerLib AF_UPDATE_USER_PROFILE");
            // Fields are copied only when their change flag is set, so values the user left alone
            // are not rewritten.
            ChannelListener manager;
            if (this.activity.isNameChange) {
                ConfigServiceProxy.setNickName(this.activity.mUserInfoStruct.name);
            }
            if (this.activity.isGenderChange) {
                ConfigServiceProxy.setGender(this.activity.mUserInfoStruct.gender);
            }
            if (this.activity.isBioChange) {
                String signature = this.activity.mUserInfoStruct.signature;
                // The signature goes through the config manager directly and is skipped when the
                // manager is missing. A remote failure is only logged.
                manager = YYGlobals.getConfigManager();
                if (manager != null) {
                    try {
                        manager.setSignature(signature);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.activity.isBirthdayChange) {
                ConfigServiceProxy.setBirthday(this.activity.mUserInfoStruct.birthday);
            }
            if (this.activity.isHometownChange) {
                ConfigServiceProxy.setHometown(this.activity.mUserInfoStruct.hometown);
            }
        } catch (YYServiceUnboundException e) {
            // An unbound service skips the remaining field copies, but the handler message,
            // broadcast, report and cache below still run.
            e.printStackTrace();
        }
        this.activity.mUpdateHandler.sendEmpty(1);
        Intent intent = new Intent("com.eldatia.share.action.SYNC_USER_INFO");
        // Limiting the intent to the app's own package keeps the broadcast inside this app.
        intent.setPackage("com.eldatia.share");
        this.activity.sendBroadcast(intent);
        this.activity.reportProfileChange();
        LoginUtils.cacheUserProfile();
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        LogDelegate.error("InStatusProfileSettingActivity", "update baseinfo failed, error:" + code);
        // For example, code 3 sends message 3, while code 7 or 0 sends -1.
        if (code == 2) {
            this.activity.mUpdateHandler.sendEmpty(2);
        } else if (code == 3) {
            this.activity.mUpdateHandler.sendEmpty(3);
        } else if (code == 4) {
            this.activity.mUpdateHandler.sendEmpty(4);
        } else {
            this.activity.mUpdateHandler.sendEmpty(-1);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

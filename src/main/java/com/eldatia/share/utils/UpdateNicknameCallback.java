/*
 * Handles the server reply to the nickname update that LoginUtils.checkInvalid sends. On success
 * it stores the new nickname locally and clears LoginUtils.needUpdateNickName. On either outcome
 * it creates the avatar cache file when LoginUtils.needUpdateAvatar is set, so the avatar step
 * always follows the nickname request.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import sg.bigo.log.LogDelegate;

final class UpdateNicknameCallback implements ResultListener {
    final String avatarUrl;
    final Context context;
    final String nickName;

    UpdateNicknameCallback(String nickName, Context context, String avatarUrl) {
        this.nickName = nickName;
        this.context = context;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.debug("LoginUtils", "update user info success: nickname");
        try {
            ConfigServiceProxy.setNickName(this.nickName);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Cleared even if the local setNickName threw, since this path means the server request
        // succeeded.
        LoginUtils.needUpdateNickName = false;
        if (LoginUtils.needUpdateAvatar) {
            LoginUtils.createAvatarCacheFile(this.context, this.avatarUrl);
        }
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        if (LoginUtils.needUpdateAvatar) {
            LoginUtils.createAvatarCacheFile(this.context, this.avatarUrl);
        }
        LogDelegate.debug("LoginUtils", "update user info fail:nickname:" + resCode);
    }
}

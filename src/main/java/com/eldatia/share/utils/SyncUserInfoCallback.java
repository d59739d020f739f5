/*
 * Receives the result of LoginUtils.syncMyUserInfo. Either outcome fires the one-shot
 * LoginUtils.loginCallback and clears it. Success also runs the profile repair check when
 * needUpdateInfo is true, then sends a SYNC_USER_INFO broadcast limited to this app's package.
 * Failure only logs.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import sg.bigo.log.LogDelegate;

final class SyncUserInfoCallback implements ResultListener {
    final Context context;
    final boolean needUpdateInfo;

    SyncUserInfoCallback(boolean needUpdateInfo, Context context) {
        this.needUpdateInfo = needUpdateInfo;
        this.context = context;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // Cleared right after firing so a later sync result does not notify the same listener
        // again.
        if (LoginUtils.loginCallback != null) {
            LoginUtils.loginCallback.onSuccess();
            LoginUtils.loginCallback = null;
        }
        LogDelegate.info("LoginUtils", "syncMyUserInfo success needUpdateInfo=" + this.needUpdateInfo);
        if (this.needUpdateInfo) {
            try {
                String nickName = ConfigServiceProxy.getNickName();
                String url = ConfigServiceProxy.getUrl();
                String bigUrl = ConfigServiceProxy.getBigUrl();
                // Passes the freshly synced values so checkInvalid can detect a default nickname
                // or empty avatar URLs.
                LoginUtils.checkInvalid(this.context, nickName, url, bigUrl);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent("com.eldatia.share.action.SYNC_USER_INFO");
        // setPackage restricts delivery to receivers inside this package.
        intent.setPackage("com.eldatia.share");
        this.context.sendBroadcast(intent);
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        if (LoginUtils.loginCallback != null) {
            LoginUtils.loginCallback.onFailure();
            LoginUtils.loginCallback = null;
        }
        LogDelegate.debug("LoginUtils", "syncMyUserInfo fail");
    }
}

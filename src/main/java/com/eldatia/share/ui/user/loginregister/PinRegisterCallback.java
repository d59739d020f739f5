/*
 * Receives the result of registering a phone with a PIN and posts it to the activity's UI thread,
 * carrying the user id and cookie along for the success step. Both outcomes are dropped if the
 * activity has already finished.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.lbs.CheckPhoneListener;

import sg.bigo.log.LogDelegate;

final class PinRegisterCallback implements CheckPhoneListener {

    final PinCodeVerifyActivityV2 activity;
    final long userId;
    final String cookie;

    PinRegisterCallback(PinCodeVerifyActivityV2 activity, long userId, String cookie) {
        this.activity = activity;
        this.userId = userId;
        this.cookie = cookie;
    }

    @Override
    public final void onSuccess(byte[] data, byte[] extra) throws RemoteException {
        LogDelegate.info(PinCodeVerifyActivityV2.TAG, "register phone and login by pin success");
        // Success is reported before the finished check, so it is counted even when the activity
        // is gone.
        this.activity.reportPinCodeCheck(true, 0);
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.runOnUiThread(new PinCheckSuccessRunnable(this, data, extra));
        }
    }

    @Override
    public final void onFailure(int errorCode, byte[] data, byte[] extra, String lastCode) throws RemoteException {
        LogDelegate.info(PinCodeVerifyActivityV2.TAG, "checkPinForRegister fail, reason=" + errorCode);
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.runOnUiThread(new PinCheckFailRunnable(this, errorCode));
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

/*
 * Continues registration on the UI thread after a PIN check passes. It reports whether the PIN was
 * auto-filled or typed, then hands the two returned byte arrays, plus the owner's user id and
 * cookie, to registerWithPincode.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.stat.hiido.IdStat;

import com.yy.hiidostatis.api.HiidoSDK;

final class PinCheckSuccessRunnable implements Runnable {

    final PinRegisterCallback owner;
    final byte[] firstBytes;
    final byte[] secondBytes;

    PinCheckSuccessRunnable(PinRegisterCallback owner, byte[] firstBytes, byte[] secondBytes) {
        this.owner = owner;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    @Override
    public final void run() {
        int pinType;
        owner.activity.hideProgress();
        if (owner.activity.mIsPinAutoFilled) {
            pinType = 2;
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupCheckPinSuccess", "auto");
        } else {
            pinType = 1;
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupCheckPinSuccess", "manual");
        }
        // The flag is cleared before registering, so a later check counts as typed unless
        // auto-fill sets it again; pinType is 2 for auto-filled and 1 for typed.
        owner.activity.mIsPinAutoFilled = false;
        owner.activity.registerWithPincode(owner.userId, owner.cookie, firstBytes, secondBytes, pinType);
    }
}

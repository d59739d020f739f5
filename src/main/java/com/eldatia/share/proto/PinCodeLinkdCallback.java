/*
 * Linkd stage of the PIN code login: it logs the raw bundle and closes the session statistics for
 * the account. It reports nothing to the caller, since PinCodeLoginCallback already did.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Second-stage callback for pin code login linkd connection
 */
final class PinCodeLinkdCallback implements BundleListener {
    final PinCodeLoginCallback pinCodeCallback;

    PinCodeLinkdCallback(PinCodeLoginCallback callback) {
        this.pinCodeCallback = callback;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        LogDelegate.verbose("LoginManager",
                "loginWithPinCode connect linkd result:" + bundle);
        // A missing code reads as 12.
        int resultCode = bundle.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(
                pinCodeCallback.account, resultCode);
    }
}

/*
 * Final stage of the other-account login: when the linkd connection reports back, it logs and
 * closes the session statistics for the parent's account.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Second-stage callback for other account login linkd
 */
final class OtherAccountLinkdCallback implements BundleListener {
    final OtherAccountLoginCallback parent;

    OtherAccountLinkdCallback(OtherAccountLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        LogDelegate.info("like-biz",
                "loginbyOtherAccount connect linkd success");
        // A missing result code is taken as 12.
        int resultCode = bundle.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(parent.account, resultCode);
    }
}

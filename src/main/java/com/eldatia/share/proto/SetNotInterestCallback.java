/*
 * Callback for the not-interested feedback request sent by SetNotInterestTask. It only logs the
 * response, a null response or a timeout as warnings, and changes no state.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.protocol.UserNegativeFeedbackRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class SetNotInterestCallback extends RequestCallback<UserNegativeFeedbackRes> {
    final SetNotInterestTask outer;

    SetNotInterestCallback(SetNotInterestTask task) {
        this.outer = task;
    }

    @Override
    public final void onResponse(UserNegativeFeedbackRes response) {
        // The response is checked for null before toString is called on it.
        if (response != null) {
            LogDelegate.warn("VideoNotInterestLet", " setAsNotInterestQuietly onResponse ..response == " + response.toString());
        } else {
            LogDelegate.warn("VideoNotInterestLet", "setAsNotInterestQuietly onResponse ..response == null");
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoNotInterestLet", "setAsNotInterestQuietly onTimeout ..");
    }
}

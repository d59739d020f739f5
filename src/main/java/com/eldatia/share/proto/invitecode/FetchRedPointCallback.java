/*
 * Handles the reply to TaskLet.fetchRedPoint. A positive count of unshown invited users turns on
 * the gold-entrance red point; otherwise nothing changes.
 */
package com.eldatia.share.proto.invitecode;

import com.eldatia.share.proto.protocol.FetchUnshowInvitedUserCountRes;

import com.eldatia.share.ui.task.DailyTaskNotifier;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.RequestCallback;

final class FetchRedPointCallback extends RequestCallback<FetchUnshowInvitedUserCountRes> {

    @Override
    public final void onResponse(final FetchUnshowInvitedUserCountRes res) {
        LogDelegate.info("TaskLet", "fetchRedPoint res = " + res);
        // A count of zero or less leaves the red point as it is; this callback never hides it.
        if (res.count > 0) {
            DailyTaskNotifier.showGoldEntranceRedPoint();
        }
    }

    @Override
    public final void onTimeout() {
        // A timeout is only logged, and no retry is made.
        Logger.error("TaskLet", "fetchRedPoint timeout!");
    }
}

/*
 * Receives the uid lookup started by the legalness check and hands the outcome to the UI handler.
 * Results go to MasalaIdAvailabilityTask with the names and uids; errors go to
 * MasalaIdQueryFailedTask. The error reason is only logged.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.os.IBinder;

import com.eldatia.share.proto.QueryListener;

import sg.bigo.log.LogDelegate;

final class UidQueryCallback implements QueryListener {
    final MasalaIdLegalnessCheckTask legalnessTask;

    UidQueryCallback(MasalaIdLegalnessCheckTask checkTask) {
        this.legalnessTask = checkTask;
    }

    @Override
    public final void onQueryResult(int[] uids, String[] names) {
        // The log guards against null or empty arrays, which the availability task checks again
        // before using them.
        LogDelegate.debug("InStatusProfileSettingActivity", "queryUidsViaUserNames onQuerySucceed uids.uids[0]=" + (uids == null || uids.length == 0 ? "uids null or uids.length is 0" : Integer.valueOf(uids[0])) + " names[0]=" + (names == null || names.length == 0 ? "names null or names.length is 0" : names[0]));
        // A result that arrives after the activity is finishing or finished is dropped. Errors are
        // posted regardless, and the failure task makes this check itself.
        if (this.legalnessTask.activity.isFinishedOrFinishing()) {
            LogDelegate.debug("InStatusProfileSettingActivity", "queryUidsViaUserNames onQuerySucceed,but activity finishing or finished,return");
        } else {
            this.legalnessTask.activity.mUIHandler.post(new MasalaIdAvailabilityTask(this, names, uids));
        }
    }

    @Override
    public final void onQueryError(int reason) {
        LogDelegate.debug("InStatusProfileSettingActivity", "queryUidsViaUserNames onQueryFailed reason:" + reason);
        this.legalnessTask.activity.mUIHandler.post(new MasalaIdQueryFailedTask(this));
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

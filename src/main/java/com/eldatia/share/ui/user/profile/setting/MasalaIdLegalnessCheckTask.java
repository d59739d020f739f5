/*
 * Checks whether the id typed in the dialog may be used, first by local rules and then through a
 * user query to the service. It acts only while the activity is alive, the dialog is showing, the
 * input is non-empty and the edit field and submit button exist; otherwise it does nothing. The
 * dialog is set to loading. A failed local check then shows its reason. A passed check sends the
 * name to the app user manager, and the answer arrives in UidQueryCallback.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.QueryListenerWrapper;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.utils.CallbackPoster;

import sg.bigo.log.LogDelegate;

final class MasalaIdLegalnessCheckTask implements Runnable {
    final InStatusProfileSettingActivity activity;

    MasalaIdLegalnessCheckTask(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishedOrFinishing() && this.activity.mInStatusIdDialog != null && this.activity.mInStatusIdDialog.isShowing() && !TextUtils.isEmpty(this.activity.mInStatusIdInput) && this.activity.mInStatusIdSubmitBtn != null && this.activity.mInStatusIdEdt != null) {
            this.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.LOADING, null);
            String inStatusId = this.activity.mInStatusIdInput.toString();
            // The local check fills this with the reason the id breaks a rule; on rejection it
            // becomes the dialog message.
            StringBuilder exceptionInfo = new StringBuilder();
            if (this.activity.internalCheckMasalaIdLegalness(this.activity.mInStatusIdDialog, inStatusId, exceptionInfo)) {
                LogDelegate.debug("InStatusProfileSettingActivity", "checkInStatusIdLegalnessTask inStatusIdToVerify " + inStatusId);
                try {
                    String[] names = {inStatusId};
                    UidQueryCallback callback = new UidQueryCallback(this);
                    AppUserManager manager = YYGlobals.getAppUserManager();
                    if (manager == null) {
                        LogDelegate.warn("AppUserLet", "mgr is null in queryUidsViaUserNames");
                    } else {
                        try {
                            // The query does not return a result here. UidQueryCallback receives
                            // it later and posts it to the UI handler.
                            manager.queryAppUsers(names, new QueryListenerWrapper(callback));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // A failed remote call is handed to the same callback with status 9
                            // instead of a query result.
                            CallbackPoster.postListStatus(callback, 9);
                        }
                    }
                    return;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The activity is tested again here, before the rejection reason is written to the
            // dialog.
            if (this.activity.isFinishedOrFinishing()) {
                LogDelegate.debug("InStatusProfileSettingActivity", "internalCheckBigoId is Illegal,but activity finishing or finished,return");
            } else {
                this.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.UNAVAILABLE, exceptionInfo.toString());
            }
        }
    }
}

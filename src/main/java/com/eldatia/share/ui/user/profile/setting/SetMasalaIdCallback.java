/*
 * Receives the service result of setting the id. On success it stores the id with the config
 * manager, marks the bind status, refreshes the id row on the UI handler, sets the change flag,
 * reports the profile and posts a user info sync event. On failure it posts a toast task chosen by
 * the result code. Both paths post their view updates to the activity's UI handler.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.ChannelListener;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import sg.bigo.log.LogDelegate;

final class SetMasalaIdCallback implements ResultListener {
    final InStatusProfileSettingActivity activity;
    /**
     * The id the user submitted, kept so that success stores exactly that value.
     */
    final CharSequence masalaId;

    SetMasalaIdCallback(InStatusProfileSettingActivity activity, CharSequence charSequence) {
        this.activity = activity;
        this.masalaId = charSequence;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.debug("InStatusProfileSettingActivity", "showSetBigoIdDialog onOpSuccess set as " + this.masalaId);
        try {
            String id = this.masalaId.toString();
            ChannelListener manager = YYGlobals.getConfigManager();
            if (manager != null) {
                try {
                    // A failed remote call here is only logged, and the steps below still run.
                    manager.setBigoId(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Sets bit 1 of the bind status and keeps the others.
            ConfigServiceProxy.setBindStatus(ConfigServiceProxy.getBindStatus() | 1);
            // The row refresh goes through the UI handler, as the failure toast does.
            this.activity.mUIHandler.post(new MasalaIdRefreshTask(this));
            this.activity.isInStatusChange = true;
            this.activity.reportProfile((byte) 32);
            EventBus.getInstance().post("com.eldatia.share.action.SYNC_USER_INFO", null);
        } catch (YYServiceUnboundException e) {
            // Reached when the service is unbound. Steps in the try block after the throwing call
            // are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompleteWithCode(int result) throws RemoteException {
        LogDelegate.debug("InStatusProfileSettingActivity", "showSetMasalaIdDialog onOpFailed reason:" + result);
        this.activity.mUIHandler.post(new MasalaIdErrorToastTask(this, result));
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

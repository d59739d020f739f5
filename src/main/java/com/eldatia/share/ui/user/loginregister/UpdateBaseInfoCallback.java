/*
 * Result listener for the signup profile activity's base-info update. On success it copies the
 * trimmed nickname and the gender into ConfigServiceProxy, and copies the three avatar URLs as
 * well when updateAvatar is set. It then posts UpdateSuccessRunnable to the activity's UI handler.
 * On an error code it logs and posts UpdateFailureRunnable instead.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import sg.bigo.log.LogDelegate;

final class UpdateBaseInfoCallback implements ResultListener {
    final SignupProfileActivity activity;
    final boolean updateAvatar;

    UpdateBaseInfoCallback(SignupProfileActivity signupProfileActivity, boolean updateAvatar) {
        activity = signupProfileActivity;
        this.updateAvatar = updateAvatar;
    }

    @Override
    public final IBinder asBinder() {
        // No binder is returned; this object is used only as a local listener.
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.info("SignupProfileActivity", "update baseinfo success");
        try {
            // The nickname is read from the field when the update completes, not when it was
            // requested, so any edits made in between are the ones saved.
            ConfigServiceProxy.setNickName(activity.mEtNicknam.getText().toString().trim());
            ConfigServiceProxy.setGender(activity.gender);
            if (updateAvatar) {
                ConfigServiceProxy.setUrl(activity.mHeadIconUrl);
                ConfigServiceProxy.setBigUrl(activity.bigUrl);
                ConfigServiceProxy.setMiddleUrl(activity.mMiddleIconUrl);
            }
            // UI work is posted through mUIHandler rather than done in this callback.
            activity.mUIHandler.post(new UpdateSuccessRunnable(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompleteWithCode(int errorCode) throws RemoteException {
        LogDelegate.error("SignupProfileActivity", "update baseinfo failed, error:" + errorCode);
        activity.mUIHandler.post(new UpdateFailureRunnable(this));
    }
}

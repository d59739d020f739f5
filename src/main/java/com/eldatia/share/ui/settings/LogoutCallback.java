/*
 * Receives the result of the server-side logout started by LogoutDialogListener. On success it
 * clears all local login state through the activity's doLogoutClear() and hides the progress
 * dialog. Any completion with a code counts as failure: it hides the dialog and shows a
 * logout-failed toast.
 */
package com.eldatia.share.ui.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.ResultListener;

final class LogoutCallback implements ResultListener {
    final LogoutDialogListener listener;

    LogoutCallback(LogoutDialogListener logoutDialogListener) {
        this.listener = logoutDialogListener;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // doLogoutClear() ends by finishing the activity, so the dialog is hidden on an activity
        // that is already closing.
        this.listener.activity.doLogoutClear();
        this.listener.activity.hideDialog();
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        this.listener.activity.hideDialog();
        this.listener.activity.showToast(R.string.logout_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public final IBinder asBinder() {
        // No Binder backs this listener, so it is only used as a plain in-process callback object.
        return null;
    }
}

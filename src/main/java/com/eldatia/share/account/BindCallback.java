/*
 * Handles the result of the account-state request started by
 * AccountInfoUpdater.updateOrBindAccount. It carries that call's arguments so the follow-up steps
 * can use them. On success it shows a toast and then either delivers the token at once or first
 * saves the social info through AccountInfoUpdater.bindAccount. A conflict result shows a dialog,
 * and any other result sends an error code through the owner's notifyError.
 */
package com.eldatia.share.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.IntResultListener;

import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class BindCallback implements IntResultListener {
    final AccountInfoUpdater owner;
    final int type;
    final boolean updateSocialInfo;
    final String currentUidName;
    final String currentSwitch;
    final boolean needsSync;
    final String token;

    BindCallback(AccountInfoUpdater owner, boolean updateSocialInfo,
                 String currentUidName, String currentSwitch, boolean needsSync,
                 String token) {
        this.owner = owner;
        // The type is fixed at 67, the same value updateOrBindAccount sends, and in bindAccount it
        // selects the fb profile type.
        this.type = 67;
        this.updateSocialInfo = updateSocialInfo;
        this.currentUidName = currentUidName;
        this.currentSwitch = currentSwitch;
        this.needsSync = needsSync;
        this.token = token;
    }

    @Override
    public final void onResult(final int rescode) throws RemoteException {
        LogDelegate.info("AccountInfoUpdater", "bind3rdPartyAccount onGetIntSuccess, rescode=" + rescode);
        owner.activity.hideProgress();

        // Any result other than 200 logs out of the third-party session, so a failed bind does not
        // leave that login active.
        if (rescode != 200 && type == 67) {
            FacebookLoginHelper.logOut();
        }

        switch (rescode) {
            case 200:
                ToastUtils.showToastWithDuration(owner.appContext.getString(R.string.str_bind_success), Toast.LENGTH_SHORT);
                if (updateSocialInfo) {
                    // The uid name and the switch are saved as the account's social info; the token
                    // reaches the listener only after this update completes.
                    AccountInfoUpdater.bindAccount(owner.appContext, type, currentUidName, currentSwitch, needsSync, new SocialUpdateCallback(this));
                } else {
                    owner.handler.post(new MessageCallbackRunnable(owner, token));
                }
                break;
            // Both the conflict dialog and error code 5 are sent only while the activity is still
            // alive.
            case 409:
                if (owner.activity != null && !owner.activity.isFinishedOrFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(owner.activity)
                            .setTitle(owner.appContext.getString(R.string.str_bind_fail))
                            .setMessage(owner.appContext.getString(R.string.str_bind_error_conflict))
                            .setPositiveButton(owner.appContext.getString(R.string.str_got_it), null)
                            .create();
                    try {
                        // If show fails, the error is logged and not passed out of the callback.
                        dialog.show();
                    } catch (Exception e) {
                        LogDelegate.errorWithThrowable("AccountInfoUpdater", "updateOrBindAccount", e);
                    }
                    // The button colour is set after show, because the dialog's buttons only exist
                    // once it has been shown.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(owner.appContext, R.color.colorAccent));
                    owner.notifyError(5);
                }
                break;
            default:
                // Every other result code gets a failure toast and error 3.
                ToastUtils.showToastWithDuration(owner.appContext.getString(R.string.str_bind_fail), Toast.LENGTH_SHORT);
                owner.notifyError(3);
                break;
        }
    }

    @Override
    public final void onFailure(int resCode) throws RemoteException {
        owner.activity.hideProgress();
        ToastUtils.showToastWithDuration(owner.appContext.getString(R.string.str_bind_fail),
                Toast.LENGTH_SHORT);
        owner.notifyError(3);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

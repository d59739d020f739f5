/*
 * Receives the result of a set-password request for PWSettingActivity. onComplete reports success,
 * stores the password through ConfigServiceProxy and routes by the activity's from value;
 * onCompleteWithCode reports failure, shows an error toast and leaves the activity open.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;

final class SetPasswordCallback implements ResultListener {
    final PWSettingActivity activity;
    /**
     * The new password as typed, held until the request completes.
     */
    final String password;

    SetPasswordCallback(PWSettingActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final IBinder asBinder() {
        // Returns null, so this listener carries no binder of its own.
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // For from value 6 the progress indicator is not hidden here; every other value hides it
        // first.
        if (this.activity.from != 6) {
            this.activity.hideProgress();
        }
        // 1 is the success code; onCompleteWithCode reports 2.
        this.activity.reportSetPWResult(1);
        try {
            // The new password's MD5 is saved, encrypted, as the account's password. If the service
            // is unbound, this step is skipped and the flow goes on.
            ConfigServiceProxy.setEncryptedPassword(this.password);
        } catch (YYServiceUnboundException uie) {
            uie.printStackTrace();
        }
        // What happens next depends on the entry point. 1 and 9 show a toast and finish, and 2
        // returns RESULT_OK to the caller. Any other unknown value is only logged.
        if (this.activity.from == PWSettingActivity.KEY_FROM_SET_PASSWORD_BUTTON || this.activity.from == PWSettingActivity.KEY_FROM_SET_PASSWORD_TIPS) {
            this.activity.showToast(R.string.change_password_success, Toast.LENGTH_SHORT);
            this.activity.finish();
        } else if (this.activity.from == PWSettingActivity.KEY_FROM_LOGOUT_BUTTON) {
            Log.i("mark", "PWSettingActivity.updatePasswd() to open FragmentTabs, taskId:" + this.activity.getTaskId());
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (this.activity.from == PWSettingActivity.KEY_FROM_SET_PSW_BY_BIND) {
            this.activity.showToast(R.string.setting_phone_bind_finished, Toast.LENGTH_SHORT);
            // The isFinishedOrFinishing check skips hideProgress and finish when the activity is
            // already closing.
            if (!this.activity.isFinishedOrFinishing()) {
                this.activity.hideProgress();
                this.activity.finish();
            }
        } else if (this.activity.from == PWSettingActivity.KEY_FROM_REGISTER_BY_PINCODE) {
            // These two entry points do not finish here; the next screen is left to
            // checkVideoCommunityEntrance or doLoginForward.
            this.activity.checkVideoCommunityEntrance();
        } else if (this.activity.from == PWSettingActivity.KEY_FROM_LOGIN_SET_PASSWORD) {
            this.activity.doLoginForward();
        } else if (this.activity.from == PWSettingActivity.KEY_FROM_FORGET_PSW_BY_PINCODE) {
            this.activity.finish();
        } else {
            Log.e("mark", "PWSettingActivity.updatePasswd() error from:" + this.activity.from);
        }
        // Runs after every branch, including an unknown from value.
        this.activity.reportDone();
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        this.activity.hideProgress();
        this.activity.reportSetPWResult(2);
        // 401 gets its own message; any other code gets the generic failure text.
        if (code == 401) {
            this.activity.showToast(R.string.set_password_fail_eauth, Toast.LENGTH_SHORT);
        } else {
            this.activity.showToast(R.string.set_password_fail, Toast.LENGTH_SHORT);
        }
        Log.i("PWSettingActivity", "update password failed cause=" + code + ", from =" + this.activity.from);
    }
}

/*
 * Result listener for the password update in ForgetPasswordActivity. On success it reports stats
 * and login success, forwards the user and closes the activity. On an error code it hides progress
 * and shows a failure toast.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.utils.LoginUtils;

final class UpdatePasswordCallback implements ResultListener {
    final ForgetPasswordActivity activity;

    UpdatePasswordCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // Event 604 carries login_src together with the common data.
        PostReporter.getInstance(604, PostReporter.class)
                .with("login_src", PostReporter.getCode()).reportWithCommonData();
        LoginUtils.reportLoginSuccess();
        activity.loginForward();
        activity.finish();
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        activity.hideProgress();
        // The failure path calls reportLoginStart, not reportLoginSuccess.
        LoginUtils.reportLoginStart();
        // Code 401 gets its own message; every other code shares the generic one.
        if (resCode == 401) {
            activity.showToast(R.string.set_password_fail_eauth,
                    Toast.LENGTH_SHORT);
        } else {
            activity.showToast(R.string.set_password_fail, Toast.LENGTH_SHORT);
        }
        Log.i("ForgetPasswordActivity", "update password failed cause " + resCode);
    }
}

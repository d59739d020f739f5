package com.eldatia.share.ui.user.loginregister;

import android.support.v4.app.FragmentActivity;

import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.DeviceInfoUtils;

/**
 * Background work when a login page resumes: records whether location may be read ("GPS": "1"
 * granted, "2" denied) in the login stats. Nothing is recorded once the fragment has lost its
 * activity.
 */
final class LoginResumeTask implements Runnable {
    final LoginBaseFragment fragment;

    LoginResumeTask(LoginBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Read once, so the null check and the permission check use the same activity.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        LoginStatReporter.getInstance().putPermission("GPS", DeviceInfoUtils.hasLocationPermission(activity) ? "1" : "2");
    }
}

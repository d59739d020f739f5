package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;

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
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LoginStatReporter.getInstance().putPermission("GPS", granted ? "1" : "2");
    }
}

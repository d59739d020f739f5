/*
 * Runnable that shows a "no network" toast, at most once per 2000 ms, using the fragment's
 * lastShowErrorTime as the shared throttle.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;

/*package*/final class NetworkErrorTask implements Runnable {

    final UserProfileFragment fragment;

    NetworkErrorTask(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isUIAccessible()) {
            long now = System.currentTimeMillis();
            // The time is only stored when a toast shows: errors at 0, 1500 and 2100 ms give
            // toasts at 0 and 2100.
            if (now - fragment.lastShowErrorTime >= 2000) {
                fragment.lastShowErrorTime = now;
                ToastUtils.showToastResId(R.string.no_network_connection, Toast.LENGTH_SHORT);
            }
        }
    }
}

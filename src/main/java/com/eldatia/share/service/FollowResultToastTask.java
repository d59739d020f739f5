/*
 * Shows a failure toast for a follow reply; AddFollowCallback posts it to the main looper.
 */
package com.eldatia.share.service;

import com.eldatia.share.R;

import com.eldatia.share.proto.protocol.StatusRes;

import sg.bigo.common.ToastUtils;

final class FollowResultToastTask implements Runnable {
    final FollowInfoManager owner;
    final StatusRes response;

    FollowResultToastTask(FollowInfoManager owner, StatusRes response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Codes 2 and 4 share the blacklist message and 3 gets the general failure message; 0 and
        // every other code show nothing.
        if (response.resCode == 2 || response.resCode == 4) {
            ToastUtils.showToastResId(R.string.follow_failed_in_blacklist,0);
        } else if (response.resCode == 3) {
            ToastUtils.showToastResId(R.string.follow_failed,0);
        }
    }
}

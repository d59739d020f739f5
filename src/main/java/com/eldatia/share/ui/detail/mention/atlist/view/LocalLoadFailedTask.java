/*
 * Marks the local user load as finished on the UI thread even though it failed, so that
 * fetchUserInfo goes on to the network follow list.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import sg.bigo.common.NetworkUtils;

final class LocalLoadFailedTask implements Runnable {
    final UserAtSearchActivity activity;

    LocalLoadFailedTask(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.mLocalInfoLoading = false;
            activity.mLocalDtaAllLoaded = true;
            // Without a presenter or a network connection, the no-network page is shown instead.
            if (activity.mPresenter != null && NetworkUtils.isNetworkConnected()) {
                activity.fetchUserInfo();
            } else {
                activity.showErrorCaseUI(activity.TYPE_CASE_NO_NETWORK);
            }
        }
    }
}

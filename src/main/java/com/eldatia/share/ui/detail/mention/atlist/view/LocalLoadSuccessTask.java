/*
 * After local users load, this task appends presenter list 0 to the adapter and then starts the
 * network follow-list fetch on the UI thread.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.NetworkUtils;

final class LocalLoadSuccessTask implements Runnable {
    final UserAtSearchActivity activity;

    LocalLoadSuccessTask(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.mLocalInfoLoading = false;
            // Setting mLocalDtaAllLoaded before calling fetchUserInfo makes that call request
            // follow users rather than start another local load.
            activity.mLocalDtaAllLoaded = true;
            if (!CollectionUtils.isCollectionEmpty(activity.mPresenter.getUserList(0)) && activity.mUserListAdapter != null) {
                activity.mUserListAdapter.appendItems(activity.mPresenter.getUserList(0));
            }

            if (activity.mPresenter != null) {
                // When offline, the no-network page is shown even if local rows were appended
                // above.
                if (NetworkUtils.isNetworkConnected()) {
                    activity.fetchUserInfo();
                } else {
                    activity.showErrorCaseUI(activity.TYPE_CASE_NO_NETWORK);
                }
            }
        }
    }
}

/*
 * Runs on the UI thread after a user-info fetch fails and clears the follow-list loading flag, so
 * that a later fetchUserInfo call can send a new request.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

final class FetchUserInfoFailedTask implements Runnable {
    final UserAtSearchActivity activity;

    FetchUserInfoFailedTask(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.mFollowListLoading = false;

            // The no-network page appears only while the refresh spinner is running.
            if (activity.mCoRefreshLayout.isRefreshing()) {
                activity.showErrorCaseUI(activity.TYPE_CASE_NO_NETWORK);
            }
        }
    }
}

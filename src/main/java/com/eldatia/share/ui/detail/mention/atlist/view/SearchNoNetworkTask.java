/*
 * Runnable for a search load that failed without a network. It clears the loading flag and shows
 * the no-network error only when searching is active and the presenter's type-3 list is empty.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import sg.bigo.common.CollectionUtils;

final class SearchNoNetworkTask implements Runnable {
    final UserAtSearchActivity activity;

    SearchNoNetworkTask(UserAtSearchActivity userAtSearchActivity) {
        this.activity = userAtSearchActivity;
    }

    @Override
    public final void run() {
        if (this.activity.isFinishedOrFinishing()) {
            return;
        }
        this.activity.mSearchFollowInfoLoading = false;
        // A non-empty list is left on screen rather than replaced by the error view.
        if (this.activity.mInSearching && CollectionUtils.isCollectionEmpty(this.activity.mPresenter.getUserList(3))) {
            this.activity.showErrorCaseUI(this.activity.TYPE_CASE_NO_NETWORK);
        }
    }
}

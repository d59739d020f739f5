/*
 * UI-thread step after the bulk follow, skipped when the fragment is detached. On success it
 * refreshes the adapter's follow states, shows the followed toast and moves on to the main page;
 * on failure it stops the button's loading spinner and shows the no-network toast.
 */
package com.eldatia.share.ui.recommend;

import com.eldatia.share.R;

final class OneKeyFollowResultTask implements Runnable {
    final RecommendListFragment fragment;
    final boolean isSuccess;

    OneKeyFollowResultTask(RecommendListFragment fragment, boolean isSuccess) {
        this.fragment = fragment;
        this.isSuccess = isSuccess;
    }

    public final void run() {
        if (!this.fragment.isFragmentNoAttach()) {
            if (this.isSuccess) {
                this.fragment.mAdapter.refreshFollowStates();
                this.fragment.makeToast(R.string.str_followed2);
                this.fragment.onNextStep();
                return;
            }
            this.fragment.mCommonLoadingView.stopLoading();
            this.fragment.makeToast(R.string.nonetwork);
        }
    }
}

/*
 * Applies one fetched page of users on the UI thread. It stores the all-loaded flag for the page's
 * load type and appends the users to the adapter. It then keeps fetching until the adapter has
 * enough rows or the follow list is complete. While a search is active, the flags are still
 * updated but the adapter is left alone.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import java.util.List;

import sg.bigo.common.CollectionUtils;

final class FetchUserInfoSuccessTask implements Runnable {
    final UserAtSearchActivity activity;

    final int loadType;
    final boolean hasMore;
    final List users;

    FetchUserInfoSuccessTask(UserAtSearchActivity activity, int loadType, boolean hasMore, List users) {
        this.activity = activity;
        this.loadType = loadType;
        this.hasMore = hasMore;
        this.users = users;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.mFollowListLoading = false;

            // A type 1 page sets the mutual flag, and fetchUserInfo reads that flag to request
            // type 5 next. Any other type sets mFollowAllLoaded, which stops further follow
            // fetches.
            if (loadType == 1) {
                activity.mMutualFollowAllLoaded = hasMore;
            } else {
                activity.mFollowAllLoaded = hasMore;
            }
            if (!activity.mInSearching) {

                if (!CollectionUtils.isCollectionEmpty(users)) {
                    activity.mUserListAdapter.appendItems(users);
                }

                // Fewer than 10 rows triggers another fetch, and the loop ends once
                // mFollowAllLoaded makes fetchUserInfo do nothing. For example, 4 rows after the
                // first page requests the next page straight away.
                if (activity.mUserListAdapter.size() < 10) {
                    activity.fetchUserInfo();
                } else {
                    activity.showRecycleView();
                }

                // When loading is complete, an empty adapter shows the no-followers page instead
                // of a blank list.
                if (activity.mFollowAllLoaded) {
                    if (activity.mUserListAdapter.size() == 0) {
                        activity.showErrorCaseUI(activity.TYPE_NO_FOLLOWERS);
                    } else {
                        activity.showRecycleView();
                    }
                }
            }
        }
    }
}

/*
 * Retry handler for the error and empty views: in search mode it reruns the query from the search
 * box, otherwise it rebuilds the non-search user list from scratch.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import com.eldatia.share.utils.EmptyViewHelper;

final class CaseRetryListener implements EmptyViewHelper.RetryListener {
    final UserAtSearchActivity activity;

    CaseRetryListener(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        if (activity.mInSearching) {
            activity.handleContentChanged();
        } else {
            activity.showNoSearchPage();
        }
    }
}

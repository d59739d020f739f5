/*
 * Attach callback for the search header. When the header attaches, it refreshes the search content
 * if the activity's mInSearching flag is set, and otherwise shows the no-search page.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import com.eldatia.share.ui.views.material.refresh.MaterialHeadView;

final class SearchHeadRefreshListener implements MaterialHeadView.AttachListener {
    final UserAtSearchActivity activity;

    SearchHeadRefreshListener(UserAtSearchActivity userAtSearchActivity) {
        this.activity = userAtSearchActivity;
    }

    @Override
    public final void onAttach() {
        if (this.activity.mInSearching) {
            this.activity.handleContentChanged();
        } else {
            this.activity.showNoSearchPage();
        }
    }
}

/*
 * Runnable posted when a search load finishes. It clears the activity's loading flag, records
 * whether all results are loaded, and redraws the search page only while searching is active.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

final class SearchLoadedTask implements Runnable {
    final UserAtSearchActivity activity;
    final boolean allLoaded;

    SearchLoadedTask(UserAtSearchActivity userAtSearchActivity, boolean allLoaded) {
        this.activity = userAtSearchActivity;
        this.allLoaded = allLoaded;
    }

    @Override
    public final void run() {
        // Once the activity is finishing, no flag or view is touched, so a late result cannot
        // update a screen that is being torn down.
        if (this.activity.isFinishedOrFinishing()) {
            return;
        }
        this.activity.mSearchFollowInfoLoading = false;
        this.activity.mSearchAllLoaded = this.allLoaded;
        if (this.activity.mInSearching) {
            this.activity.showSearchPage();
        }
    }
}

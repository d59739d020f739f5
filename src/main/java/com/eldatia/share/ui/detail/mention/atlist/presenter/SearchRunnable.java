/*
 * Runs a debounced search posted by the presenter, asking the model for more results for the
 * stored keyword and keeping the returned cancellation token.
 */
package com.eldatia.share.ui.detail.mention.atlist.presenter;

import com.eldatia.share.ui.detail.mention.atlist.model.IUserAtInteractor;

import java.util.ArrayList;

final class SearchRunnable implements Runnable {
    final UserAtSearchPresenter presenter;

    SearchRunnable(UserAtSearchPresenter userAtSearchPresenter) {
        this.presenter = userAtSearchPresenter;
    }

    @Override
    public final void run() {
        // Slot 3 holds search results; its current size goes to the model with the keyword, and
        // clearSearchResults resets it to 0.
        int size = ((ArrayList) this.presenter.userLists.get(3)).size();
        String keyword = this.presenter.searchStr;
        if (this.presenter.model != null) {
            this.presenter.pendingTasks.add(this.presenter.model.fetchSearchFollowInfo(keyword, size));
        }
    }
}

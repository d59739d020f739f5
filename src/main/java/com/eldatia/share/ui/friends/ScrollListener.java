/*
 * After every scroll step, updates the fragment's furthest viewed position and lets it decide
 * whether to load another page.
 */
package com.eldatia.share.ui.friends;

import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final FindFriendsFragment fragment;

    ScrollListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.checkLoadMore();
    }
}

package com.eldatia.share.ui.home;

import android.view.View;

/**
 * The empty view's refresh button: back to the top of the follow list and refresh it.
 */
final class ScrollToTopClickListener implements View.OnClickListener {
    /**
     * The listener holds this fragment for as long as the button keeps it.
     */
    final FollowFragment fragment;

    ScrollToTopClickListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Goes to the top and starts a refresh in one call.
        fragment.goTopAndRefresh();
    }
}

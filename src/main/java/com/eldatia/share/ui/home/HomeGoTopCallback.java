/*
 * Retry listener for the empty-state helper. It scrolls the label fragment back to the top and
 * refreshes it.
 */
package com.eldatia.share.ui.home;

final class HomeGoTopCallback implements EmptyStateHelper.RetryListener {
    final LabelFragment fragment;

    HomeGoTopCallback(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.goTopAndRefresh();

    }
}

package com.eldatia.share.ui.home;

/**
 * Pulls the follow list once the count of new posts is known, whatever the answer was.
 */
final class FollowRedPointListener implements RedPointManager.UpdateListener {
    final FollowFragment fragment;

    FollowRedPointListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdate(int newCount) {
        // The count is not used; a detached fragment loads nothing.
        if (fragment.isUIAccessible()) {
            fragment.mPresenter.loadData(true);
        }
    }
}

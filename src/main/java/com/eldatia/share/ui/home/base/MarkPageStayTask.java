/*
 * Delayed job from markPageStayDelay that marks page stay through the fragment's PageStayStat
 * helper, but only when the adapter has rows and the helper exists.
 */
package com.eldatia.share.ui.home.base;

final class MarkPageStayTask implements Runnable {
    private final BaseVideoFragment fragment;

    MarkPageStayTask(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.mAdapter != null && fragment.mAdapter.getItemCount() > 0) {
            if (fragment.mPageStayStatHelper != null) {
                fragment.mPageStayStatHelper.markPageStay();
            }
        }
    }
}

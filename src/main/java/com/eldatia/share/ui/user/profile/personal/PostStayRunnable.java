/*
 * Starts page-stay timing for the post list only when the list adapter exists and holds at least
 * one item. A missing or empty list records nothing.
 */
package com.eldatia.share.ui.user.profile.personal;

final class PostStayRunnable implements Runnable {
    final BaseUserPostFragment fragment;

    PostStayRunnable(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.mListAdapter != null && this.fragment.mListAdapter.getItemCount() > 0) {
            this.fragment.mPageStayStatHelper.markPageStay();
        }

    }
}

/*
 * Answers the video adapter's item check with whether the fragment's tab is visible, reading that
 * state fresh on each call.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.ui.home.base.BaseVideoAdapter;

final class TabVisibilityChecker implements BaseVideoAdapter.ItemChecker {
    final BaseUserPostFragment fragment;

    TabVisibilityChecker(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean check() {
        return this.fragment.isTabVisible();
    }
}

/*
 * Item checker for the video adapter. Each check() reads the fragment's current tab visibility, so
 * the answer follows the tab as it is shown or hidden.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;

final class HomeTabVisibleCallback implements BaseVideoAdapter.ItemChecker {
    final BaseTabFragment fragment;

    HomeTabVisibleCallback(BaseTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean check() {
        return fragment.isTabVisible();
    }
}

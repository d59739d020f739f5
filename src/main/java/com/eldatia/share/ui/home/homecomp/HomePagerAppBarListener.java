/*
 * On every app bar offset change, tells the HomePagerComponent whether the bar counts as
 * collapsed, so the tab strip elevation follows the scroll.
 */
package com.eldatia.share.ui.home.homecomp;

import android.support.design.widget.AppBarLayout;

import com.eldatia.share.utils.ScreenUtils;

/**
 * 监听AppBarLayout的展开和折叠
 */
final class HomePagerAppBarListener implements AppBarLayout.OnOffsetChangedListener {


    final HomePagerComponent component;

    HomePagerAppBarListener(HomePagerComponent component) {
        this.component = component;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 偏移量达到AppBarLayout高度减2dp时视为折叠
        boolean collapsed = Math.abs(verticalOffset) >= appBarLayout.getHeight() - ScreenUtils.dpToPx(2);

        // This runs for every offset change, so the same flag can be passed many times. For
        // example, with a 300px bar and 2dp equal to 6px, an offset of -294 counts as collapsed
        // and -293 does not.
        component.setTabStripElevated(collapsed);
    }
}

/*
 * One-shot layout listener: on the tab strip's first global layout it unregisters itself and posts
 * FirstShowReporter 100 ms later.
 */
package com.eldatia.share.ui.home.homecomp;

import android.os.Build;
import android.view.ViewTreeObserver;

import sg.bigo.common.ThreadUtils;

final class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomePagerComponent component;

    PagerLayoutListener(HomePagerComponent homePagerComponent) {
        this.component = homePagerComponent;
    }

    @Override
    public final void onGlobalLayout() {
        // Before API 16 only removeGlobalOnLayoutListener exists; removing first keeps later
        // layouts from posting more reports.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.component.tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.component.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        ThreadUtils.postDelayed(new FirstShowReporter(this), 100);
    }
}

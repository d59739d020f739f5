/*
 * Keeps a container's height equal to a header view's vertical translation on each frame of a view
 * property animation, so the container grows and shrinks as the header slides.
 */
package com.eldatia.share.ui.views.material.refresh;

import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class HeaderTranslationListener implements ViewPropertyAnimatorUpdateListener {
    final MaterialRefreshLayout refreshLayout;
    final View header;
    final FrameLayout headerContainer;

    HeaderTranslationListener(MaterialRefreshLayout layout, View view, FrameLayout frameLayout) {
        this.refreshLayout = layout;
        this.header = view;
        this.headerContainer = frameLayout;
    }

    @Override
    public final void onAnimationUpdate(View view) {
        float translationY = header.getTranslationY();
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // The float translation is truncated to whole pixels, so 12.7 gives 12; requestLayout is
        // needed for the changed height to take effect.
        params.height = (int)translationY;
        headerContainer.requestLayout();
    }
}

/*
 * Listener for the repeating sweep animation of LoadingAnimHelper: it shows the loading view when
 * the sweep starts and hides it when the sweep ends, and it only logs cancel and repeat events.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.animation.Animator;
import android.view.View;

import sg.bigo.common.ViewUtils;
import sg.bigo.log.LogDelegate;

final class LoadingAnimListener implements Animator.AnimatorListener {
    final LoadingAnimHelper helper;

    LoadingAnimListener(LoadingAnimHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The view may have been hidden by a previous end.
        ViewUtils.setVisibility(this.helper.loadingView, View.VISIBLE);
        LogDelegate.info("LoadingAnimHelper", "mVideoLoadingAnim start");
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // end() from stopLoadingAnim lands here, while a cancel leaves visibility
        // unchanged.
        ViewUtils.setVisibility(this.helper.loadingView, View.GONE);
        LogDelegate.debug("LoadingAnimHelper", "mVideoLoadingAnim end");
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        LogDelegate.debug("LoadingAnimHelper", "mVideoLoadingAnim cancel");
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Fires once per pass across the screen, every 833 ms while the loading sweep runs.
        LogDelegate.debug("LoadingAnimHelper", "mVideoLoadingAnim repeat");
    }
}

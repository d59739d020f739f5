/*
 * Listener for the loading view's fade-out animation: the view is made visible when the fade
 * starts, and when the fade ends the view is hidden, the sweep animation is ended and full opacity
 * is restored.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.animation.Animator;
import android.view.View;

import sg.bigo.common.ViewUtils;
import sg.bigo.log.LogDelegate;

final class LoadingAlphaAnimListener implements Animator.AnimatorListener {
    final LoadingAnimHelper helper;

    LoadingAlphaAnimListener(LoadingAnimHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ViewUtils.setVisibility(this.helper.loadingView, View.VISIBLE);
        LogDelegate.debug("LoadingAnimHelper", "mVideoLoadingAlphaAnim start");
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.helper.loadingView != null) {
            this.helper.loadingView.setVisibility(View.GONE);
            this.helper.stopLoadingAnim();
            // Alpha goes back to 1 only after the view is GONE, so the reset is not seen and the
            // next showLoading starts opaque.
            this.helper.loadingView.setAlpha(1.0f);
        }
        LogDelegate.debug("LoadingAnimHelper", "mVideoLoadingAlphaAnim end");
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}

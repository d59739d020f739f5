/*
 * Completes the hide animation. When it ends, the view is removed from layout and isAnimating is
 * cleared so the click guards pass input again. The preview status is then set to 7 and the
 * callback is told the hide has finished, in that order.
 */
package com.eldatia.share.viewer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.eldatia.share.viewer.ViewerCallback;

final class HideEndListener extends AnimatorListenerAdapter {
    final ViewerCallback callback;
    final ScaleImageView view;

    HideEndListener(ScaleImageView scaleImageView, ViewerCallback viewerCallback) {
        this.view = scaleImageView;
        this.callback = viewerCallback;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(View.GONE);
        this.view.isAnimating = false;
        this.view.setPreviewStatus(7);
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}

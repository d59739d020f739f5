package com.eldatia.share.ui.views;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;

final class MusicCoverControllerListener extends com.facebook.drawee.controller.v {
    final MusicCoverView view;

    MusicCoverControllerListener(MusicCoverView musicCoverView) {
        view = musicCoverView;
    }

    /**
     * A null obj hides the dot if dotView exists. Otherwise the dot follows viewShow, reading it
     * through getDotView.
     */
    public final void z(String str, @Nullable Object obj, @Nullable Animatable animatable) {
        if (((com.facebook.imagepipeline.u.u) obj) == null) {
            if (view.dotView != null) {
                view.dotView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        view.getDotView().setVisibility(view.viewShow ? View.VISIBLE : View.GONE);
    }

    public final void y(String str, @Nullable Object obj) {
    }

    public final void y(String str, Throwable th) {
    }
}

/*
 * Touch overlay controller for a video view. Its gestures are handled by GestureListener, which
 * drives this controller's overlay on double and single taps.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.eldatia.share.ui.detail.view.base.TouchOverlayController;

public final class VideoGestureView extends TouchOverlayController {

    public VideoGestureView(final Context context, final View view) {
        super(context, view);
    }

    @Override
    protected GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new GestureListener(this);
    }
}

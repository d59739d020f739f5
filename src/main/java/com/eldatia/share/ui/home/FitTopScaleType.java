package com.eldatia.share.ui.home;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Fills the width of the view and keeps the top of the picture: a portrait picture is cropped at
 * its bottom only.
 */
public final class FitTopScaleType extends ScalingUtils.AbstractScaleType {

    public static final ScalingUtils.ScaleType FIT_TOP = new FitTopScaleType();

    private FitTopScaleType() {
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        // The larger scale makes the picture cover the view in both directions.
        float scale = Math.max(scaleX, scaleY);
        // Centred horizontally: parent 100 wide, child 50 at scale 2.4 gives dx = (100 - 120) / 2
        // = -10.
        float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
        // The top edge stays fixed, so any overflow is cut at the bottom.
        float dy = parentRect.top;
        outTransform.setScale(scale, scale);
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @Override
    public String toString() {
        return "fit_top";
    }
}

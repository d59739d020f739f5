package com.eldatia.share.utils;

import android.widget.ImageView;

import sg.bigo.common.AppContextHolder;

public final class ScreenUtils {

    private static int screenHeight = 0;
    private static int screenWidth = 0;

    /**
     * Inputs wider than 2.4:1 are capped at that ratio. For example, 1920x720 gives
     * curHeight*10/24. Landscape inputs scale by height over width, so 1280x720 with curHeight
     * 1000 gives 562. Portrait inputs keep curHeight.
     */
    public static int adjustHeightForRatio(int originWidth, int originHeight, int curHeight) {
        if (originWidth * 10 > originHeight * 24) {
            return curHeight * 10 / 24;
        }
        if (originWidth >= originHeight) {
            return curHeight * originHeight / originWidth;
        }
        return curHeight;
    }

    public static boolean isTallScreen(int videoWidth, int videoHeight) {
        // Screen size is read once and cached; a value of zero or less triggers another read.
        if (screenWidth <= 0 || screenHeight <= 0) {
            screenWidth = ScreenUtils2.getRealScreenHeight(AppContextHolder.getContext());
            screenHeight = ScreenUtils2.getScreenWidth(AppContextHolder.getContext());
        }
        // True when the video's aspect is taller than the screen's, after adding 25dp to the width
        // term.
        return screenHeight * videoHeight >
                (screenWidth + ScreenUtils2.dpToPx(25)) * videoWidth;
    }

    public static ImageView.ScaleType chooseScaleType(float videoRatio, float threshold) {
        // A ratio below the threshold aligns to the top; anything else fills and crops.
        if (videoRatio < threshold) {
            return ImageView.ScaleType.FIT_START;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }
}

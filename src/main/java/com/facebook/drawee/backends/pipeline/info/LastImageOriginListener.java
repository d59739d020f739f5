/*
 * Remembers only the most recent origin level from image-load callbacks and turns it into text on
 * demand through ImageOriginUtils.
 */
package com.facebook.drawee.backends.pipeline.info;

/**
 * 记录回调传入的级别，并提供其文字描述
 */
public final class LastImageOriginListener implements ImageOriginListener {
    /**
     * Stays -1 until the first callback arrives, so getOriginName() before any callback describes
     * level -1.
     */
    private int level = -1;

    @Override
    public final void onImageLoaded(String name, int level, boolean replace) {
        // Only the level is kept; the name and replace flag are ignored.
        this.level = level;
    }

    public final String getOriginName() {
        // Reads the field at call time, so the text describes whichever callback came last.
        return ImageOriginUtils.toString(level);
    }
}

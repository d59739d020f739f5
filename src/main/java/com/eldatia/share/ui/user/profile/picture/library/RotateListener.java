package com.eldatia.share.ui.user.profile.picture.library;

interface RotateListener {
    /**
     * Change in angle in degrees since the last event, around the pivot (f2, f3).
     */
    void onRotate(float f, float f2, float f3);
}

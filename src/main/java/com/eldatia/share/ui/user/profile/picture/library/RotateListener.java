package com.eldatia.share.ui.user.profile.picture.library;

interface RotateListener {
    /**
     * Change in angle in degrees since the last event, around the pivot (cx, cy).
     */
    void onRotate(float angle, float cx, float cy);
}

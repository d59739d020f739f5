package com.eldatia.share.proto.y;

/**
 * progress is a long, so values beyond the int range pass through unchanged.
 */
public interface ProgressCallback {

    void onStart();

    void onProgress(long progress);
}

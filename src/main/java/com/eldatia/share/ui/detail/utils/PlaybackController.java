package com.eldatia.share.ui.detail.utils;

/**
 * Player operations exposed to the detail screen for a bound item of type T.
 */
public interface PlaybackController<T> {
    int getBufferState();

    long getDuration();

    long getPlayPosition();

    long[] getSegments();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    void release2();

    void bind(T item, boolean flag);
}

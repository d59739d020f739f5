package com.eldatia.share.ui.detail.utils;

/**
 * Exposes a bound item's ids, comment count and blacklist flag, and binds items of type T.
 */
public interface PlaybackController<T> {
    int getCommentCount();

    long getSoundId();

    long getPostId();

    long[] getEventIds();

    int getMusicId();

    int getPosterUid();

    boolean isBlacklisted();

    void markBlacklisted();

    void bind(T item, boolean flag);
}

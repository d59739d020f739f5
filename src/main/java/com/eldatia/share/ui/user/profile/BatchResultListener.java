package com.eldatia.share.ui.user.profile;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

/**
 * A basic listener to notify some data updates to multiple entity.
 *
 * @param <T> Callback which is a listener for single entity
 * @param <R> data type which is required be updated in the {@link T}.
 */
public interface BatchResultListener<T, R> {
    /**
     * A null listener is ignored by the registry implementation in use.
     */
    void addListener(int uid, @Nullable T l);

    @MainThread
    void dispatchResult(@Nullable int[] uids, @Nullable R t);

    @MainThread
    void dispatchError(@Nullable int[] uids);
}

package com.eldatia.share.utils;

/**
 * Creates its instance on the first {@link #get()} and returns the same one after.
 */
public abstract class LazySingleton<T> {

    private volatile T mInstance;

    protected abstract T create();

    public final T get() {
        // The volatile field is read once into a local for the fast path. The second check under
        // the lock makes create() run only once per instance.
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = create();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}

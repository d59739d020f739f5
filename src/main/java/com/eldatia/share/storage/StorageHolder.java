/*
 * Lazily creates one shared UserInfoStorageImpl; the context from the first call is kept and later
 * contexts are ignored.
 */
package com.eldatia.share.storage;

import android.content.Context;

public final class StorageHolder {
    private static UserInfoStorage instance;
    public static UserInfoStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageHolder.class) {
                if (instance == null) {
                    instance = new UserInfoStorageImpl(context);
                }
            }
        }
        return instance;
    }
}

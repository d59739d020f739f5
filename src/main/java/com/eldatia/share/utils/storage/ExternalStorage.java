/*
 * Reports whether external storage is mounted by comparing its state with "mounted", returning
 * false and logging the error if the lookup throws.
 */
package com.eldatia.share.utils.storage;

import android.os.Environment;

import sg.bigo.log.LogDelegate;

public final class ExternalStorage {
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                mounted = true;
            }
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("lorlator-app", "isExternalStorageExists fail", e);
        }
        return mounted;
    }
}

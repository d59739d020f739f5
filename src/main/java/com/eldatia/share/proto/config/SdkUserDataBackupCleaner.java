package com.eldatia.share.proto.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shares the preference file and key that SDKUserData uses for its hex backup, so these names must
 * stay in step.
 */
public final class SdkUserDataBackupCleaner {

    /**
     * The key used for saving the backup data in the SharedPreferences.
     */
    private static final String BAK_SDK_USER_DATA = "bak_sdk_user_data";

    /**
     * Clears the backup data saved in SharedPreferences.
     *
     * @param context the application context or a context similar as the application context.
     */
    public static void clearBackup(Context context) {
        // Removing a key that is absent is a no-op, so this can be called unconditionally.
        SharedPreferences sharedPreferences = context.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(BAK_SDK_USER_DATA).apply();
    }

}

/*
 * Supplies the channel, user id and Context that the store classes use to name and open their
 * preference files. The Context is handed out only after PrefsHolder.markInitialized, and the uid
 * only while UserSession reports a nonzero id.
 */
package com.eldatia.share.utils.prefs;

import android.content.Context;

import com.eldatia.share.utils.prefs.store.PrefsEnv;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.AppContextHolder;

final class DefaultPrefsEnv implements PrefsEnv {

    @Override
    public final String getChannel() {
        return "lk";
    }

    @Override
    public final String getUid() {
        int uid = UserSession.getUid();
        // A uid of 0 means no user, and the null makes AccountScopedPrefs return no preferences; a
        // negative int such as -1 becomes "4294967295".
        if (uid == 0) {
            return null;
        }
        // uid is formatted as an unsigned 32-bit value
        return String.valueOf(uid & 0xffffffffL);
    }

    @Override
    public final Context getContext() {
        // Until PrefsHolder.markInitialized runs this returns null, so every store resolves to no
        // preferences and its reads fall back to defaults.
        if (PrefsHolder.initialized) {
            return AppContextHolder.getContext();
        }

        return null;
    }
}

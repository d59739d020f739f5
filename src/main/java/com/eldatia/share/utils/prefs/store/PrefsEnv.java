/*
 * Supplies the channel, user id and Context that the scoped sources join into preference file
 * names; a null Context or uid makes those sources return no preferences.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.Context;

public interface PrefsEnv {

    String getChannel();

    String getUid();

    Context getContext();
}

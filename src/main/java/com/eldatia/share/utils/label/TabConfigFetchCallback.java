/*
 * Receives the server's config reply for one label tab key. It clears the in-progress flag,
 * records the connect time and passes the config map, with the requested key, to
 * parseServerLabelTabConfig.
 */
package com.eldatia.share.utils.label;

import android.util.Log;

import com.eldatia.share.proto.collection.fetchconfig.FetchConfigV3Res;
import com.eldatia.share.utils.prefs.AppPrefs;

import sg.bigo.svcapi.RequestCallback;

final class TabConfigFetchCallback extends RequestCallback<FetchConfigV3Res> {
    /**
     * This is the key that was requested. parseServerLabelTabConfig drops the reply if the app
     * language has changed since then.
     */
    final String labelTab;

    TabConfigFetchCallback(String labelTab) {
        this.labelTab = labelTab;
    }

    @Override
    public final void onResponse(FetchConfigV3Res fetchConfigRes) {
        Log.w("TabConfigUtils", "tryFetchLabelTabConfig onResponse res = " + fetchConfigRes);
        TabConfigUtils.fetchInProgress = false;
        AppPrefs.recordConnectTime(25);
        if (fetchConfigRes != null) {
            TabConfigUtils.parseServerLabelTabConfig(fetchConfigRes.configInfos, this.labelTab);
        }
    }

    @Override
    public final void onTimeout() {
        Log.w("TabConfigUtils", "tryFetchLabelTabConfig onTimeout");
    }
}

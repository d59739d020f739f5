/*
 * Listener for a server config fetch that hands the fetched parameter map to
 * FetchConfigTask.handleReadSimPhone and ignores errors.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.proto.collection.task.FetchConfigTask;

import java.util.Map;

final class CollectionCallback implements FetchServerConfigListener {
    @Override
    public final void onConfigFetched(Map params) {
        FetchConfigTask.handleReadSimPhone(params);
    }

    /**
     * An error leads to no retry and no report here.
     */
    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

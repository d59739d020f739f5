/*
 * A ResultListener that, on completion, sends a broadcast to tell listeners that nearby data
 * changed. setPackage limits delivery to receivers in the app's own package. onCompleteWithCode
 * ignores the result code, and asBinder returns null.
 */
package com.eldatia.share.proto.collection.location;

import android.content.Intent;
import android.os.IBinder;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.common.BroadcastUtils;

final class NearbyUpdateNotifier implements ResultListener {

    final LocationProxy proxy;

    NearbyUpdateNotifier(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onComplete() {
        // trigger broadcast
        Intent nearbyIntent = new Intent("com.eldatia.share.action_NEARBY_UPDATE");
        nearbyIntent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(nearbyIntent);
    }

    @Override
    public final void onCompleteWithCode(int result) {
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

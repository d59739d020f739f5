/*
 * Runnable posted by CallbackPoster.postMapResult that passes a raw-typed Map to
 * MapResultListener.onMapResult on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.MapResultListener;

import java.util.Map;

final class MapResultTask implements Runnable {
    final MapResultListener callback;
    final Map data;

    MapResultTask(MapResultListener callback,
                  Map data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            this.callback.onMapResult(this.data);
        } catch (RemoteException e) {
            // RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
